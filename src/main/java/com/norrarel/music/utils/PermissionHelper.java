/*
 * A request is built through the chained setters, and request() then checks each permission. It
 * calls onGranted at once, or asks the system for the missing permissions under code 100. The
 * helper that waits for an answer is kept in a static field, so handlePermissionResult can find
 * its callback. A matching answer calls either onGranted or onDenied.
 */
package com.norrarel.music.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: with(...).permissions(...).callback(...).request(). The answer comes back
 * through handlePermissionResult, which BaseActivity and BaseFragment call.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 100;
    // The request waiting for its answer.
    private static PermissionHelper pending;

    private Activity activity;
    private Fragment fragment;
    private String[] permissions;
    private PermissionCallback callback;

    public static PermissionHelper with(Activity activity) {
        PermissionHelper helper = new PermissionHelper();
        helper.activity = activity;
        return helper;
    }

    public static PermissionHelper with(Fragment fragment) {
        PermissionHelper helper = new PermissionHelper();
        helper.fragment = fragment;
        return helper;
    }

    public PermissionHelper permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionHelper callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Answers at once when every permission is granted already; otherwise asks for the missing ones.
     */
    public void request() {
        // The activity is used when one was given; a fragment must be attached for getContext to
        // return non-null.
        Context context = activity != null ? activity : fragment.getContext();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // Only one request is remembered; starting another before the answer arrives replaces this
        // one.
        pending = this;
        String[] asked = missing.toArray(new String[0]);
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, asked, REQUEST_CODE);
        } else {
            fragment.requestPermissions(asked, REQUEST_CODE);
        }
    }

    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers with another request code, or with nothing pending, are ignored.
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionCallback callback = pending.callback;
        // Cleared before the callback runs, so a callback that starts a new request keeps it.
        pending = null;
        // An empty result means the request was cancelled.
        boolean granted = grantResults.length > 0;
        // Example: [GRANTED, DENIED] leaves granted false, so onDenied runs.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
