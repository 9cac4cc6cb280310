// Stand-in for StarrySky's MusicService: the service the player runs under, holding the play-URL callback.
package com.lzx.starrysky;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lzx.starrysky.playback.O00000Oo_2;

public class MusicService extends Service {
    private static O00000Oo_2.O00000Oo_3 playCallback;

    public static void O000000o(O00000Oo_2.O00000Oo_3 callback) {
        playCallback = callback;
    }

    public static O00000Oo_2.O00000Oo_3 getPlayCallback() {
        return playCallback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
