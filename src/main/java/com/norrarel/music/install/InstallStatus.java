package com.norrarel.music.install;

import android.content.Context;
import android.text.TextUtils;

import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.utils.AppConfig;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.EventLogger;
import com.norrarel.music.utils.StartupTasks;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class InstallStatus {
    private static boolean isSpecialRegion(String region) {
        if ("id".equals(region.toLowerCase())) {
            return true;
        }
        if ("br".equals(region.toLowerCase())) {
            return true;
        }
        if ("sa".equals(region.toLowerCase())) {
            return true;
        }
        if ("th".equals(region.toLowerCase())) {
            return true;
        }
        if ("vn".equals(region.toLowerCase())) {
            return true;
        }
        if ("py".equals(region.toLowerCase())) {
            return true;
        }
        if ("bd".equals(region.toLowerCase())) {
            return true;
        }
        if ("tn".equals(region.toLowerCase())) {
            return true;
        }
        return false;
    }

    public static void setAllInstall() {
        AppConfig.allInstall = true;
        MusicApplication.preferences.edit().putBoolean("all_install", true).apply();
        setSingleInstall();
    }

    public static void reportInstallTime(Context context) {
        AppUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://www.google.com");
                    URLConnection connection = url.openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.connect();
                    long nowTime = connection.getDate();
                    // Only the Date header is read, so the connection is let go at once.
                    ((HttpURLConnection) connection).disconnect();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(nowTime);
                    int mWay = calendar.get(Calendar.DAY_OF_WEEK);
                    boolean isSend = false;
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    if (hour <= 8 || hour >= 19) {
                        isSend = true;
                        setSecondSearch();
                    }

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    String timeString = sdf.format(calendar.getTime()); // 将当前时间转化为 yyyy-MM-dd HH:mm:ss 格式
                    if (isSend) {
                        EventLogger.logUsOpen(isSend, timeString);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private static boolean isWesternCountry(String region) {
        if ("it".equals(region.toLowerCase())) {
            return true;
        }
        if ("ph".equals(region.toLowerCase())) {
            return true;
        }
        if ("ca".equals(region.toLowerCase())) {
            return true;
        }
        if ("au".equals(region.toLowerCase())) {
            return true;
        }
        if ("gb".equals(region.toLowerCase())) {
            return true;
        }
        if ("mx".equals(region.toLowerCase())) {
            return true;
        }
        if ("co".equals(region.toLowerCase())) {
            return true;
        }
        if ("fr".equals(region.toLowerCase())) {
            return true;
        }
        if ("ec".equals(region.toLowerCase())) {
            return true;
        }
        if ("nz".equals(region.toLowerCase())) {
            return true;
        }
        if ("bg".equals(region.toLowerCase())) {
            return true;
        }
        if ("my".equals(region.toLowerCase())) {
            return true;
        }
        if ("bo".equals(region.toLowerCase())) {
            return true;
        }
        if ("ee".equals(region.toLowerCase())) {
            return true;
        }
        if ("dz".equals(region.toLowerCase())) {
            return true;
        }
        if ("ma".equals(region.toLowerCase())) {
            return true;
        }
        if ("lk".equals(region.toLowerCase())) {
            return true;
        }
        if ("cy".equals(region.toLowerCase())) {
            return true;
        }
        if ("ro".equals(region.toLowerCase())) {
            return true;
        }
        if ("ke".equals(region.toLowerCase())) {
            return true;
        }
        if ("za".equals(region.toLowerCase())) {
            return true;
        }
        if ("pt".equals(region.toLowerCase())) {
            return true;
        }
        if ("cl".equals(region.toLowerCase())) {
            return true;
        }
        if ("lv".equals(region.toLowerCase())) {
            return true;
        }
        if ("be".equals(region.toLowerCase())) {
            return true;
        }
        if ("ar".equals(region.toLowerCase())) {
            return true;
        }
        if ("fr".equals(region.toLowerCase())) {
            return true;
        }
        if ("la".equals(region.toLowerCase())) {
	        return true;
        }
        if ("us".equals(region.toLowerCase())) {
	        reportInstallTime(MusicApplication.appContext);
        }
        return false;
    }

    public static void setSingleInstall() {

        AppConfig.singleInstall = true;
        MusicApplication.preferences.edit().putBoolean("single_install", true).apply();
        setCommonInstall();
    }

	public static void setCommonInstall() {
		AppConfig.commonInstall = true;
		MusicApplication.preferences.edit().putBoolean("common_install", true).apply();
	}

	public static void setSecondSearch() {
		AppConfig.secondSearch = true;
		MusicApplication.preferences.edit().putBoolean("second_search", true).apply();
	}

	public void loadFlags() {
        AppConfig.allInstall = MusicApplication.preferences.getBoolean("all_install", false);
        AppConfig.singleInstall = MusicApplication.preferences.getBoolean("single_install", false);
        AppConfig.commonInstall = MusicApplication.preferences.getBoolean("common_install", false);
        AppConfig.singleYtube = MusicApplication.preferences.getBoolean("single_ytube", false);
	    AppConfig.secondSearch = MusicApplication.preferences.getBoolean("second_search", false);

        StartupTasks.runAll();
    }

    public void checkRegion(Context context) {

        String region = AppUtils.getCountry(context);
        if (TextUtils.isEmpty(region)) {
            return;
        }

        if ("ph".equals(region.toLowerCase())) {
	        setSecondSearch();
	        return;
        }

        if ("it".equals(region.toLowerCase())) {
	        setSecondSearch();
            return;
        }

	    if ("de".equals(region.toLowerCase())) {
		    setSecondSearch();
		    return;
	    }

        if ("mx".equals(region.toLowerCase())) {
            setSecondSearch();
            return;
        }

	    if ("gb".equals(region.toLowerCase())) {
		    setSecondSearch();
		    return;
	    }

	    if ("fr".equals(region.toLowerCase())) {
		    setSecondSearch();
		    return;
	    }


        if (isWesternCountry(region)) {
	        setSecondSearch();
            return;
        }

        if ("jp".equals(region.toLowerCase())) {
	        return;
        }

        if ("in".equals(region.toLowerCase())) {
	        return;
        }

        if (isSpecialRegion(region)) {
            setAllInstall();
            EventLogger.logAllSearch("other all open " + region);
        } else {
            setCommonInstall();
            EventLogger.logCommonSearch("common open " + region);
        }
    }
}
