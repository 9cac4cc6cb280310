package com.norrarel.music.install;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norrarel.music.application.AppManager;
import com.norrarel.music.application.MusicApplication;

public class CountdownTimer {
    private Context context;
    private Handler handler;
    private TickListener listener;
    private long remainingMillis;

    private CountdownTimer() {
        init(MusicApplication.appContext);
    }

    public static CountdownTimer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void start(long millis) {
        stop();

        if (millis > 0) {
            remainingMillis = millis + 1000;
            handler.post(tick);
        } else {
            remainingMillis = 0;
            if (listener != null) {
                listener.onTick(remainingMillis);
            }
        }
    }

    public void init(Context applicationContext)
    {
        this.context = applicationContext.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setListener(TickListener listener)
    {
        this.listener = listener;
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            try {
                //时间减去一秒
                remainingMillis -= 1000;
                if (remainingMillis > 0) {
                    if(listener != null) {
                        listener.onTick(remainingMillis);
                    }
                    //每隔1000ms循环一次
                    handler.postDelayed(this, 1000);
                } else {
	                AppManager.getInstance().finishAll();
	                com.lzx.starrysky.manager.MusicManager.getInstance().stopMusic();
	                getInstance().stop();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    private static class InstanceHolder {
        private static final CountdownTimer INSTANCE = new CountdownTimer();
    }

    public interface TickListener {
        void onTick(long millis);
    }
}
