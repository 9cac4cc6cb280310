/*
 * Handles media button broadcasts. It takes the KeyEvent from the intent extra and maps its key
 * code to MusicManager calls: toggle playback, skip to next or skip to previous. Any other key is
 * ignored.
 */
package com.norrarel.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.lzx.starrysky.manager.MusicManager;

/**
 * 媒体按键监听
 */
public class RemoteControlReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Both key-down and key-up arrive for a press; acting only on ACTION_UP handles each press
        // once, and an intent without an event is ignored.
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        switch (event.getKeyCode()) {
            // The headset hook and all three play/pause keys behave alike. The result of isPlaying
            // picks between pauseMusic and playMusic.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (MusicManager.getInstance().isPlaying()) {
                    MusicManager.getInstance().pauseMusic();
                } else {
                    MusicManager.getInstance().playMusic();
                }
                break;
            // Next and previous go straight to the shared MusicManager instance, which holds the
            // queue position.
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                MusicManager.getInstance().skipToNext();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                MusicManager.getInstance().skipToPrevious();
            default:
                break;
        }
    }
}
