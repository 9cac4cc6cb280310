/*
 * Runs the splash screen: it starts ad loading, makes the status bar transparent and then sends
 * the user to MusicActivity. The stored isAppStart flag picks the path. On first run it shows the
 * full splash with the privacy link and a start button, may request storage write permission and
 * plays the logo animation with no follow-up, so only the button moves on and sets the flag. Later
 * runs use a second layout and open the main screen when the animation ends. A launcher shortcut
 * is requested once, guarded by the addShortcut flag.
 */
package com.norrarel.music.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.facebook.internal.O0000OOo_2;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.utils.StartupTasks;
import com.norrarel.music.utils.NoOpTracker;
import com.ads.AdHelper;
import com.adviews.BackupAdViewProvider;

public class SplashActivity extends AppCompatActivity {

    /**
     * Any message delivered to this main-thread handler opens the main screen.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startMainActivity();
        }
    };

    /**
     * Holds the running animation so that onDestroy can cancel it.
     */
    private AnimatorSet logoAnimation;

    private void initViews() {
        setClickablePrivacyLink(getString(R.string.terms_service),
                (TextView) findViewById(R.id.privacy_policy_textview), getString(R.string.privacy_policy));

        findViewById(R.id.start_main_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before leaving makes every later launch take the short path in
                // onCreate.
                MusicApplication.preferences.edit().putBoolean("isAppStart", true).apply();
                startMainActivity();
            }
        });

        StartupTasks.runAll();
    }

    /**
     * Builds a legacy launcher install-shortcut broadcast. The inner launch intent starts
     * targetClass in a new task and carries name under two extras. The shortcut label comes from
     * an app_name string resource and its icon from iconRes.
     */
    public static void createShortcut(Context context, Class targetClass,
                                      String name, int iconRes) {
        Intent shortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        Intent launchIntent = new Intent("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.putExtra("tName", name);
        launchIntent.putExtra("android.intent.extra.shortcut.NAME", name);
        launchIntent.setClassName(context, targetClass.getName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.putExtra(
                "android.intent.extra.shortcut.NAME",
                context.getResources().getString(
                        com.vungle.warren.R.string.app_name));
        // The duplicate extra set to false asks the launcher not to add a second copy.
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT",
                launchIntent);
        shortcutIntent.putExtra(
                "android.intent.extra.shortcut.ICON_RESOURCE",
                Intent.ShortcutIconResource.fromContext(
                        context, iconRes));
        context.sendBroadcast(shortcutIntent);
    }

    /**
     * The logo fades in while sliding down from a third of its height above its place, and the app
     * name fades with it if the layout has one. These run together for 1000 ms, then a 1000 ms
     * waiter runs, so the end callback fires about 2000 ms after start.
     */
    private void playLogoAnimation(Runnable animationEndCallback) {
        final ImageView logo = findViewById(R.id.app_logo);
        // Kept hidden until the set starts, so it does not show at full opacity before the fade
        // begins.
        logo.setVisibility(View.INVISIBLE);
        final TextView appNameView = findViewById(R.id.app_name_tv);
        ObjectAnimator animLogoAlpha = ObjectAnimator.ofFloat(logo, "alpha", 0.0F, 1.0F);
        animLogoAlpha.setDuration(1000L);
        ObjectAnimator animNameAlpha = null;
        if (appNameView != null) {
            animNameAlpha = ObjectAnimator.ofFloat(appNameView, "alpha", 0.0F, 1.0F);
            animNameAlpha.setDuration(1000L);
        }
        ObjectAnimator animLogoTranslateY =
                ObjectAnimator.ofFloat(logo, "translationY", -logo.getHeight() / 3, 0.0F);
        animLogoTranslateY.setDuration(1000L);
        // An int animator from 0 to 100 that only fills time after the fade.
        ValueAnimator animWaiter = ObjectAnimator.ofInt(new int[]{0, 100});
        animWaiter.setDuration(1000L);
        animWaiter.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Stored in the field as well as the local, so onDestroy can reach it.
        AnimatorSet animSet = logoAnimation = new AnimatorSet();
        animSet.setInterpolator(new LinearInterpolator());
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                logo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A null callback, as passed on first run, leaves the splash on screen when the
                // animation ends.
                if (animationEndCallback != null) {
                    animationEndCallback.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        AnimatorSet.Builder builder = null;
        if (animNameAlpha != null) {
            builder = animSet.play(animLogoAlpha).with(animLogoTranslateY).with(animNameAlpha);
        } else {
            builder = animSet.play(animLogoAlpha).with(animLogoTranslateY);
        }
        // With before, the waiter starts only after the whole play group has ended.
        builder.before(animWaiter);
        animSet.start();
    }

    /**
     * Turns the part of text that matches clickableStringPart into a link that opens the privacy
     * policy in a browser. indexOf gives -1 when that part is missing, so the terms text must
     * contain the privacy-policy string for setSpan to accept the range.
     */
    private void setClickablePrivacyLink(String text, TextView termsServiceTextView, String clickableStringPart) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int spanStartIndex = text.indexOf(clickableStringPart);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Uri uri = Uri.parse("https://privacy.example/privacy-policy.html");
                    Intent polices = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(polices);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drawn in the accent color and underlined so it reads as a link.
                ds.setColor(getResources().getColor(R.color.colorAccent));
                ds.setUnderlineText(true);
            }
        };
        ssb.setSpan(span, spanStartIndex, spanStartIndex + clickableStringPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A highlight color of 0 is fully transparent, so pressing the link shows no highlight
        // block.
        termsServiceTextView.setHighlightColor(0);
        termsServiceTextView.setText(ssb);
        // Without LinkMovementMethod the span would receive no clicks.
        termsServiceTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void startMainActivity() {
        startActivity(new Intent(SplashActivity.this, MusicActivity.class));
        overridePendingTransition(0, R.anim.mi_fade_in);
        // The splash is finished, so going back from the main screen does not return to it.
        SplashActivity.this.finish();
    }

    private void setStatusBarTransparent() {
        // From Lollipop the layout extends under a transparent status bar. KitKat falls back to a
        // translucent status flag, and older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Leaving during the logo animation cancels it without its end callback, so the main screen
     * does not open after the user left.
     */
    @Override
    protected void onDestroy() {
        if (logoAnimation != null) {
            logoAnimation.removeAllListeners();
            logoAnimation.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Applies the fade-out to every finish, including the one in startMainActivity.
        overridePendingTransition(0, R.anim.mi_fade_out);
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoOpTracker.trackEventDetail("Splash", "onCreate start");
        AdHelper.loadBanner("YOUR_PLACEMENT_ID_1");
        AdHelper.loadInterstitial("YOUR_PLACEMENT_ID_2");
        AdHelper.loadNative("YOUR_PLACEMENT_ID_3");
        AdHelper.loadRewarded("YOUR_PLACEMENT_ID_4");
        BackupAdViewProvider.preload();
        setStatusBarTransparent();
        // The isAppStart flag is set only by the start button, so this branch runs until the user
        // presses it.
        if (!MusicApplication.preferences.getBoolean("isAppStart", false)) {
            O0000OOo_2.O000000o(MusicApplication.appContext);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 143);
            }
            setContentView(R.layout.splash_activity);
            if (!MusicApplication.preferences.getBoolean("isAppStart", false))
                findViewById(R.id.liner_bottom_view).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.liner_bottom_view).setVisibility(View.GONE);
            initViews();
            // Posted to the logo view so it runs after layout, when getHeight returns a real size
            // for the slide offset.
            findViewById(R.id.app_logo).post(new Runnable() {
                @Override
                public void run() {
                    playLogoAnimation(null);
                }
            });
        } else {
            setContentView(R.layout.splash_layout2);
            // On the return path, the end of the logo animation opens the main screen.
            final Runnable animEndStartMainActivity = new Runnable() {
                @Override
                public void run() {
                    startMainActivity();
                }
            };
            findViewById(R.id.app_logo).post(new Runnable() {
                @Override
                public void run() {
                    playLogoAnimation(animEndStartMainActivity);
                }
            });
        }

        // The flag is written before the attempt, so a failed broadcast is not retried on later
        // launches.
        if (!MusicApplication.preferences.getBoolean("addShortcut", false)) {
            MusicApplication.preferences.edit().putBoolean("addShortcut", true).apply();
            try {
                // The package name is passed as the name extras on the shortcut's launch intent.
                createShortcut(this, SplashActivity.class,
                        getPackageName(), R.mipmap.ic_launcher);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
