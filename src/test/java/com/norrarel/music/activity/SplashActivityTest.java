/*
 * Walks SplashActivity through three launches in one test, so their order matters. The first
 * launch shows the terms with a clickable policy span and asks for a permission. It waits for the
 * start button, which stores isAppStart and opens MusicActivity. The second launch has no button
 * and moves on to MusicActivity after the logo delay. The third presses Back during the logo and
 * checks that nothing starts afterwards. shortcuts counts install-shortcut broadcasts across all
 * launches.
 */
package com.norrarel.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.norrarel.music.AppHost;
import com.norrarel.music.application.MusicApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppHost {
    /**
     * Scans every broadcast the application has sent so far, so the count accumulates across
     * launches within the test.
     */
    private static long shortcuts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
    }

    /** Terms + link + start button on the first run; later runs go on after the logo; one shortcut. */
    @Test
    public void firstRunAsksConsentLaterRunsGoOnAfterLogo() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView terms = first.findViewById(R.id.privacy_policy_textview);
        Spanned text = (Spanned) terms.getText();
        // Takes the first ClickableSpan; the test assumes the text has at least one.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The span covers exactly the privacy_policy string, not the whole terms text.
        assertEquals(first.getString(R.string.privacy_policy),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(terms);
        assertEquals("https://privacy.example/privacy-policy.html", shadowOf(first).getNextStartedActivity().getDataString());
        // The first launch also requests a permission; the request code is checked as a fixed
        // value.
        assertEquals(143, shadowOf(first).getLastRequestedPermission().requestCode);
        // Cleared so the later null check is not fooled by the policy page intent.
        shadowOf(first).clearNextStartedActivities();
        // the logo animation alone does not leave the first-run splash
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds is more than the 2.5 s that is enough on later runs, yet no activity
        // starts without the button.
        assertNull(shadowOf(first).getNextStartedActivity());
        first.findViewById(R.id.start_main_btn).performClick();
        // This stored flag is what makes the next launch skip the consent screen.
        assertTrue(MusicApplication.preferences.getBoolean("isAppStart", false));
        Intent main = shadowOf(first).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), main.getComponent().getClassName());
        // The splash finishes, so Back from the main screen does not return to it.
        assertTrue(first.isFinishing());

        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(later.findViewById(R.id.start_main_btn));
        // 2500 ms of idle time is enough for the logo delay to run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(MusicActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        // After two launches only one shortcut request has been broadcast.
        assertEquals(1, shortcuts());

        // Back during the logo: the main screen does not open after the user left. Frames follow
        // the clock, so the logo is half a second in when Back is pressed.
        ShadowChoreographer.setPaused(true);
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        left.get().onBackPressed();
        // Full teardown happens before the remaining time passes, so any start still pending would
        // fire after the user left.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // 500 + 2500 = 3000 ms has passed, beyond the normal delay, and still nothing started.
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        // Choreographer pausing is static, so it is restored for code run later.
        ShadowChoreographer.setPaused(false);
    }
}
