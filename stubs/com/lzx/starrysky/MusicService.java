// Stand-in for StarrySky's MusicService: the service the player runs under, holding the play-URL callback.
package com.lzx.starrysky;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lzx.starrysky.playback.Playback;

public class MusicService extends Service {
    private static Playback.PlayUrlCallback playCallback;

    public static void setPlayUrlCallback(Playback.PlayUrlCallback callback) {
        playCallback = callback;
    }

    public static Playback.PlayUrlCallback getPlayCallback() {
        return playCallback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
