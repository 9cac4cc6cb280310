package com.norrarel.music.install;

import android.content.Context;

import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.EventLogger;

public class InstallTracker {
    private static volatile InstallTracker instance;

    private InstallStatus install;

    private InstallTracker() {
        install = new InstallStatus();
    }

    public static InstallTracker getInstance() {
        if (instance == null) {
            synchronized (InstallTracker.class) {
                if (instance == null) {
                    instance = new InstallTracker();
                }
            }
        }
        return instance;
    }

    public void loadFlags() {
        install.loadFlags();
    }

    public void recordInstall(Context context, String category) {
        if (AppUtils.isBlocked()) {
            return;
        }

        if (MusicApplication.preferences.getBoolean("receiver_music", false)) {
            return;
        }

        MusicApplication.preferences.edit().putBoolean("receiver_music", true).apply();
        if (AppUtils.isAdmobInstall(category)) {
            InstallStatus.setAllInstall();
            EventLogger.logChannel("admob install");
        } else if (AppUtils.isFacebookInstall(category)) {
            InstallStatus.setAllInstall();
            EventLogger.logChannel("facebook install");
        } else {
            install.checkRegion(context);
        }

        EventLogger.logUserInfo(AppUtils.getCountry(context), AppUtils.getChannel(context));
    }
}
