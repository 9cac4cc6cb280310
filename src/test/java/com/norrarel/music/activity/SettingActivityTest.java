/*
 * Drives the settings screen under Robolectric. `open` builds SettingActivity and takes the
 * PreferenceFragment from its container. `click` finds a preference by its key string and taps the
 * list row that holds it. The first test answers the size and duration dialogs, then checks the
 * stored value, the summary and one scan_music post per choice, which ScanListener counts on
 * RxBus. The second checks that the sound-effect entry shows a toast while no activity handles the
 * equalizer panel intent, and starts that intent once one is registered.
 */
package com.norrarel.music.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.audiofx.AudioEffect;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.norrarel.music.AppHost;
import com.norrarel.music.storage.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppHost {
    /** Stands where the Local tab listens. */
    public static class ScanListener {
        /**
         * Counts scan_music events received; a new listener starts at 0, so it reflects only posts
         * made after it is registered.
         */
        int scans;

        /**
         * RxBus routes by tag, so this must match the tag the settings screen posts, or scans
         * stays 0.
         */
        @Subscribe(tags = {@Tag("scan_music")})
        public void scan(Object event) {
            scans++;
        }
    }

    /**
     * Both fields are set by open; click uses them, so open must run first.
     */
    private SettingActivity activity;
    private PreferenceFragment fragment;

    private Preference click(int keyId) throws Exception {
        Preference preference = fragment.findPreference(activity.getString(keyId));
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Scans every position because categories shift rows; if the key is not shown, nothing is
        // clicked but the preference is still returned.
        for (int i = 0; i < list.getCount(); i++) {
            // Compares by identity, matching the exact Preference object the fragment holds.
            if (list.getItemAtPosition(i) == preference) list.performItemClick(null, i, i);
        }
        AppHost.settle(0);
        return preference;
    }

    private void open() throws Exception {
        // setup() runs the activity through create, start and resume, so the fragment is attached
        // before it is looked up.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppHost.settle(100);
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.ll_fragment_container);
    }

    @Test
    public void filterChoiceIsStoredAndAsksForScan() throws Exception {
        open();
        ScanListener listener = new ScanListener();
        // Registered after open, so any post made while opening is not counted.
        RxBus.get().register(listener);
        Preference size = click(R.string.setting_key_filter_size);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        AppHost.settle(0);
        // The size dialog's item 2 is stored as the string "512000", that is 500 × 1024 bytes,
        // matching the summary below.
        assertEquals("512000", AppSettings.getFilterSize());
        assertEquals("Under 500 KB", size.getSummary());
        // Exactly one scan request per confirmed choice.
        assertEquals(1, listener.scans);

        Preference time = click(R.string.setting_key_filter_time);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        AppHost.settle(0);
        // The time dialog's item 3 is 120000 ms, 2 minutes.
        assertEquals("120000", AppSettings.getFilterTime());
        assertEquals("Under 2 minutes", time.getSummary());
        // The count is cumulative: one scan from each dialog.
        assertEquals(2, listener.scans);
        // RxBus.get() is shared, so the listener is removed to keep it out of later tests.
        RxBus.get().unregister(listener);
    }

    @Test
    public void soundEffectOpensPanelOrSaysUnsupported() throws Exception {
        open();
        click(R.string.setting_key_sound_effect);
        // Nothing resolves the panel intent yet, so the screen reports the device as unsupported.
        assertEquals(activity.getString(R.string.device_not_support), ShadowToast.getTextOfLatestToast());

        ResolveInfo panel = new ResolveInfo();
        panel.activityInfo = new ActivityInfo();
        panel.activityInfo.packageName = "eq";
        panel.activityInfo.name = "eq.Panel";
        // Any resolvable activity is enough; only the action and the package-name extra of the
        // started intent are checked.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL), panel);
        click(R.string.setting_key_sound_effect);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, opened.getAction());
        assertEquals(activity.getPackageName(), opened.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME));
    }
}
