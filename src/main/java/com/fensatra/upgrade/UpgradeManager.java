/*
 * Throttles and runs the remote upgrade check. init must be called first, since it sets the
 * context and preferences that every other method reads. startUpgrade compares the time since its
 * previous call with a stored or default interval. When that is exceeded, checkUpgrade fetches an
 * UpgradeBean on a background thread. Back on the main thread it may launch UpgradeDialogActivity,
 * store a new interval and pass a client id to the registered listener.
 */
package com.fensatra.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpgradeManager {
    /**
     * 10 minutes (600000 ms) plus a random 0 to 5 minutes, fixed once when the class loads. It
     * applies only until the server supplies an interval.
     */
    private static final long defaultInterval = 2 * 5 * 60 * 1000 + (long)(5 * Math.random() * 1000 * 60);
    private static SharedPreferences prefs;
    /**
     * One thread, so overlapping checks run one after another.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static UpgradeListener upgradeListener;
    public static Context context;

    public static void startUpgrade() {
        // The very first call only records a timestamp, so it never makes a request.
        if (prefs.getLong("upgrade_time", 0) == 0) {
            prefs.edit().putLong("upgrade_time", System.currentTimeMillis()).apply();
        } else {
            long time = prefs.getLong("upgrade_time", 0);
            long interval = loadInterval();
            long currentTime = System.currentTimeMillis();
            UpgradeLog.log("UpgradeManager", "startUpgrade interval " + interval + " time: " + time + " result: " + Math.abs(System.currentTimeMillis() - time));
            // Math.abs counts a clock moved backwards like elapsed time. Example: with interval
            // 600000, a previous call 700000 ms ago triggers a check.
            if (Math.abs(currentTime - time) > interval) {
                UpgradeLog.log("UpgradeManager", "startUpgrade request>>>");
                checkUpgrade();
            }
            // The timestamp is refreshed on every call, even without a request, so the interval is
            // measured between consecutive calls rather than since the last check.
            prefs.edit().putLong("upgrade_time", currentTime).apply();
        }
    }

    public interface UpgradeListener {
        void onClientIdReceived(String clientId);
    }

    public static void init(Context context) {
        UpgradeManager.context = context;
        prefs = context.getSharedPreferences("upgrade", Context.MODE_PRIVATE);
    }

    public static void setUpgradeListener(UpgradeListener upgradeListener) {
        UpgradeManager.upgradeListener = upgradeListener;
    }

    private static void saveInterval(long interval) {
        prefs.edit().putLong("interval_time", interval).apply();
    }

    private static void checkUpgrade() {
        new AsyncTask<Void, Void, UpgradeBean>() {
            @Override
            protected UpgradeBean doInBackground(Void... params) {
                UpgradeBean upgradeBean = null;
                try {
                    upgradeBean = UpgradeRequester.requestUpgrade();
                } catch (Throwable e) {
                    e.getMessage();
                }
                return upgradeBean;
            }

            @Override
            protected void onPostExecute(UpgradeBean upgradeBean) {
                super.onPostExecute(upgradeBean);
                if (upgradeBean != null) {
                    UpgradeLog.log("UpgradeManager", "startUpgradeInnter upgradeBean.code " + upgradeBean.code);
                    // Shows the dialog only for code 0, and only when the advertised package is
                    // not this app itself.
                    if (upgradeBean.code == 0 && !context.getPackageName().equals(upgradeBean.packageName)) {
                        UpgradeDialogActivity.start(context, upgradeBean);
                    }
                    // A zero or negative interval keeps the previously stored or default value.
                    if (upgradeBean.intervalTime > 0) {
                        saveInterval(upgradeBean.intervalTime);
                    }
                    if (upgradeListener != null && !TextUtils.isEmpty(upgradeBean.clientId)) {
                        upgradeListener.onClientIdReceived(upgradeBean.clientId);
                    }
                }
            }
        }.executeOnExecutor(executor);

    }

    private static long loadInterval() {
        return prefs.getLong("interval_time", defaultInterval);
    }
}
