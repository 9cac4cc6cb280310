package com.norrarel.music.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.norrarel.music.utils.PermissionHelper;
import com.norrarel.music.utils.inject.ViewInjector;

/**
 * Shell of the app's screens: theme before the content, then, once the content is set, view
 * binding, initData and onServiceBound.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 0 keeps the theme the manifest gives.
     */
    protected int getThemeId() {
        return 0;
    }

    protected void initData() {
    }

    /**
     * The player is a process-wide singleton set up by the application, so it is ready as soon as
     * the content is set.
     */
    protected void onServiceBound() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getThemeId() != 0) {
            setTheme(getThemeId());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewInjector.inject(this, getWindow().getDecorView());
        initData();
        onServiceBound();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }
}
