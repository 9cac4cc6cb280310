package com.norrarel.music.controller;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.norrarel.music.activity.MusicActivity;
import com.norrarel.music.activity.SettingActivity;
import com.norrarel.music.install.CountdownTimer;

/**
 * Acts on the drawer items of the main screen: the sleep timer and the settings.
 */
public class NavigationHelper {
    private final MusicActivity activity;

    public NavigationHelper(MusicActivity activity) {
        this.activity = activity;
    }

    public boolean handleNavigation(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_timer:
                showTimerDialog();
                return true;
            case R.id.action_setting:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                return true;
            default:
                return false;
        }
    }

    /**
     * A choice of minutes; 0 ("off") stops the timer and gives the menu item its plain title back.
     */
    private void showTimerDialog() {
        int[] minutes = activity.getResources().getIntArray(R.array.sleep_timer_minutes);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.menu_timer)
                .setItems(R.array.sleep_timer_entries,
                        (dialog, which) -> CountdownTimer.getInstance().start(minutes[which] * 60000L))
                .show();
    }
}
