/*
 * Shows a preference screen for opening the system audio-effect panel and choosing file-size and
 * duration filters for the music library. The activity sets its layout in onCreate, and initData
 * swaps a SettingFragment into the container. The fragment inflates the preferences and listens to
 * them itself. Each filter's summary shows the label for the stored value. Changing a filter
 * writes it through AppSettings, reads it back for the summary and posts a scan_music event on
 * RxBus.
 */
package com.norrarel.music.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.TextUtils;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.hwangjr.rxbus.RxBus;
import com.norrarel.music.storage.prefs.AppSettings;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.ToastUtils;

public class SettingActivity extends BaseActivity {

    /**
     * The fragment acts as listener for its own preferences, and the callbacks tell which row
     * fired by comparing the preference with these fields by reference.
     */
    public static class SettingFragment extends PreferenceFragment
            implements Preference.OnPreferenceChangeListener,
            Preference.OnPreferenceClickListener {

        private Preference soundEffectPreference;
        private Preference filterSizePreference;
        private Preference filterTimePreference;

        /**
         * Finds the index of value in the entry-values array and returns the label at that same
         * index, so both arrays must share one order and the labels array must be at least as
         * long. A value that matches nothing, such as null or a value no longer listed, falls back
         * to the first label.
         */
        private String getEntryLabel(String value, int entriesResId, int entryValuesId) {
            String[] lables = getResources().getStringArray(entriesResId);
            String[] entries = getResources().getStringArray(entryValuesId);
            for (int i = 0; i < entries.length; i++) {
                if (TextUtils.equals(entries[i], value)) {
                    return lables[i];
                }
            }
            return lables[0];
        }

        /**
         * The device_not_support toast shows if effects are unsupported or no activity handles the
         * intent; the return after a successful start keeps it from also showing then.
         */
        private void openEqualizer() {
            if (AppUtils.isAudioEffectSupported(getActivity())) {
                Intent effects = new Intent();
                String pkgName = getActivity().getPackageName();
                effects.setAction(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                effects.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, pkgName);
                effects.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
                try {
                    startActivityForResult(effects, 1);
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            ToastUtils.showToast(R.string.device_not_support);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preferences must be inflated before findPreference, which would otherwise find
            // nothing, and the listener setup below would then fail.
            addPreferencesFromResource(R.xml.preference_setting);
            soundEffectPreference = findPreference(getString(R.string.setting_key_sound_effect));
            filterSizePreference = findPreference(getString(R.string.setting_key_filter_size));
            filterTimePreference = findPreference(getString(R.string.setting_key_filter_time));
            soundEffectPreference.setOnPreferenceClickListener(this);
            filterSizePreference.setOnPreferenceChangeListener(this);
            filterTimePreference.setOnPreferenceChangeListener(this);
            // Summaries come from the stored settings, so the screen shows the current choice as
            // soon as it opens.
            filterSizePreference.setSummary(getEntryLabel(AppSettings.getFilterSize(),
                    R.array.filter_size_entries, R.array.filter_size_entry_values));
            filterTimePreference.setSummary(getEntryLabel(AppSettings.getFilterTime(),
                    R.array.filter_time_entries, R.array.filter_time_entry_values));
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            Preference target = null;
            String value = null;
            int labelArrayResId = 0;
            int valueArrayResId = 0;
            if (preference == filterSizePreference) {
                // The new value is stored first and then read back, so the summary reflects what
                // AppSettings holds rather than the raw newValue.
                AppSettings.setFilterSize((String) newValue);
                target = filterSizePreference;
                value = AppSettings.getFilterSize();
                labelArrayResId = R.array.filter_size_entries;
                valueArrayResId = R.array.filter_size_entry_values;
            } else if (preference == filterTimePreference) {
                AppSettings.setFilterTime((String) newValue);
                target = filterTimePreference;
                value = AppSettings.getFilterTime();
                labelArrayResId = R.array.filter_time_entries;
                valueArrayResId = R.array.filter_time_entry_values;
            } else {
                // Any other preference gets false, which rejects the change.
                return false;
            }
            target.setSummary(getEntryLabel(value, labelArrayResId, valueArrayResId));
            // filters changed: ask for a new music scan
            RxBus.get().post("scan_music", 1);
            // Returning true accepts the change, so the preference framework keeps the new value
            // too.
            return true;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (preference == soundEffectPreference) {
                openEqualizer();
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected void initData() {
        // A new fragment is built on each call; replace removes any fragment already in the
        // container.
        SettingFragment fragment = new SettingFragment();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.ll_fragment_container, fragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }
}
