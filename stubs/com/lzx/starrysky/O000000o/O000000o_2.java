// Stand-in for StarrySky's MediaSessionConnection: the app's binding to MusicService.
package com.lzx.starrysky.O000000o;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lzx.starrysky.MusicService;

public class O000000o_2 implements ServiceConnection {
    private static final O000000o_2 INSTANCE = new O000000o_2();
    private Context context;
    private boolean connected;

    public static O000000o_2 O000000o() {
        return INSTANCE;
    }

    void connect(Context context) {
        this.context = context;
        context.bindService(new Intent(context, MusicService.class), this, Context.BIND_AUTO_CREATE);
    }

    /** Whether the service is bound. */
    public boolean O00000Oo() {
        return connected;
    }

    /** Unbinds the service. */
    public void O0000O0o() {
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
