// Stand-in for StarrySky's MediaSessionConnection: the app's binding to MusicService.
package com.lzx.starrysky.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lzx.starrysky.MusicService;

public class MediaSessionConnection implements ServiceConnection {
    private static final MediaSessionConnection INSTANCE = new MediaSessionConnection();
    private Context context;
    private boolean connected;

    public static MediaSessionConnection getInstance() {
        return INSTANCE;
    }

    void connect(Context context) {
        this.context = context;
        context.bindService(new Intent(context, MusicService.class), this, Context.BIND_AUTO_CREATE);
    }

    /** Whether the service is bound. */
    public boolean isConnected() {
        return connected;
    }

    /** Unbinds the service. */
    public void disconnect() {
        context.unbindService(this);
        connected = false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        connected = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connected = false;
    }
}
