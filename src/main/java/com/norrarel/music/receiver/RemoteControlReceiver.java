package com.norrarel.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.lzx.starrysky.O000000o.O00000Oo_2;

/**
 * 媒体按键监听
 */
public class RemoteControlReceiver extends BroadcastReceiver {

    /**
     * Acts on key release only, so a single press triggers once rather than on both down and up.
     */
    @Override public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        switch (event.getKeyCode()) {
            // The headset hook and all three play/pause keys behave alike. The result of O0000o0
            // picks between O00000o0 and O00000o.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (O00000Oo_2.O000000o().O0000o0()) {
                    O00000Oo_2.O000000o().O00000o0();
                } else {
                    O00000Oo_2.O000000o().O00000o();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                O00000Oo_2.O000000o().O00000oo();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                O00000Oo_2.O000000o().O0000O0o();
            default:
                break;
        }
    }
}
