/*
 * Sets up the app process: shared context and preferences, the music player, ads, ratings, crash
 * and event reporting, the stream extractor, recommendations and upgrade checks. Only the
 * downloader and the music manager are set up in every process; the rest runs only when the
 * process name equals the package name. It also supplies the player with a callback that resolves
 * a playable URL for each kind of song, and it hands a native ad view to the recommendation module
 * when no recommendation is available.
 */
package com.norrarel.music.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.view.View;

import com.adhelper.AdHelper;
import com.ads.AdConfig;
import com.ads.BackupAdViewProvider;
import com.ads.NativeAdViewProvider;
import com.facebook.common.FaceBookUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzx.starrysky.MusicService;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.install.InstallTracker;
import com.norrarel.music.jamendo.JamendoClient;
import com.norrarel.music.model.NetMusic;
import com.norrarel.music.model.QQMusicBean;
import com.norrarel.music.model.YTubeModel;
import com.norrarel.music.net.ExtractorDownloader;
import com.norrarel.music.qqsearch.QqSearchClient;
import com.norrarel.music.search.NetMusicSearcher;
import com.norrarel.music.storage.db.DatabaseManager;
import com.norrarel.music.utils.EventLogger;
import com.norrarel.music.utils.NoOpTracker;
import com.rating.RatingActivity;
import com.dalmetec.RecommendCallback;
import com.dalmetec.RecommendManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.fensatra.upgrade.UpgradeManager;

import java.util.List;

import okhttp3.OkHttpClient;

import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.NewPipe;

public class MusicApplication extends MultiDexApplication implements RecommendCallback {
    public static Context appContext;
    public static SharedPreferences preferences;

    /**
     * Finds the running-process entry whose pid matches this process and returns its name. It
     * returns "" when the system gives no list or no entry matches.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return "";
    }

    /**
     * Subclasses can override this to supply another downloader. The cast on null picks the
     * builder-taking overload of `create`.
     */
    protected org.schabi.newpipe.extractor.downloader.Downloader getDownloader() {
        return ExtractorDownloader.create((OkHttpClient.Builder) null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        FileDownloader.setup(appContext);
        com.lzx.starrysky.manager.MusicManager.initMusicManager(this);
        String packageName = getPackageName();
        // Secondary processes stop here. If the process name cannot be found, "" never equals a
        // non-empty package name, so setup also stops. An empty package name lets setup go on.
        if (!TextUtils.isEmpty(packageName) && !packageName.equals(getCurrentProcessName())) {
            return;
        }
        FaceBookUtils.setDebug(false);
        // Each report key is both logged as an event and recorded as an install.
        FaceBookUtils.setReportHandler(new FaceBookUtils.ReportHandler() {
            @Override
            public void onReport(String key) {
                EventLogger.logEvent(key);
                InstallTracker.getInstance().recordInstall(appContext, key);
            }
        });
        com.facebook.internal.O0000OOo_2.O000000o(this, new com.facebook.internal.O0000OOo_2.O000000o_2() {
            @Override
            public void O000000o(String key) {
                // Builds a comma-separated list of the device's supported ABIs, each followed by a
                // comma, e.g. "arm64-v8a,armeabi-v7a,". If reading them throws, the event is still
                // logged with whatever was appended up to that point.
                StringBuilder builder = new StringBuilder();
                try {
                    String[] cpuAbis;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        cpuAbis = Build.SUPPORTED_ABIS;
                    } else {
                        cpuAbis = new String[]{ Build.CPU_ABI, Build.CPU_ABI2 };
                    }
                    for (String cpuAbi : cpuAbis) {
                        builder.append(cpuAbi).append(',');
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                EventLogger.logEventWithDetail(key, builder.toString());
            }
        });
        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext());
        // Must be set before the upgrade listener below can fire, because that listener writes the
        // client id into these preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        InstallTracker.getInstance().loadFlags();
        /*
         * 创建配置
         */
        com.lzx.starrysky.config.StarrySkyConfig config = new com.lzx.starrysky.config.StarrySkyConfig.Builder()
                .setOpenNotification(false)
                .build();
        // 初始化
        com.lzx.starrysky.manager.MusicManager.getInstance().setConfig(config);
        // `playCallback` is a field initializer, so it already exists when the Application is
        // constructed, before `onCreate` runs.
        MusicService.setPlayUrlCallback(playCallback);
        AppManager.getInstance().init(this);
        ForegroundObserver.register(this);
        DatabaseManager.getInstance().init(this);
        BackupAdViewProvider.init(this, "YOUR_BACKUP_AD_APP_ID", "", "YOUR_BACKUP_AD_APP_KEY");
        AdHelper.init(this,
                "YOUR_PLACEMENT_ID_1",
                "YOUR_PLACEMENT_ID_2",
                "YOUR_PLACEMENT_ID_3",
                "YOUR_PLACEMENT_ID_4",
                "YOUR_PLACEMENT_ID_5",
                "YOUR_PLACEMENT_ID_6");
        AdConfig.init(this, "YOUR_AD_CONFIG_APP_KEY");
        AdConfig.setPlacements("YOUR_DEFAULT_PLACEMENT_ID", "YOUR_FEED_NATIVE_PLACEMENT_ID");
        NativeAdViewProvider.init(this, "YOUR_NATIVE_AD_APP_ID", "YOUR_NATIVE_AD_APP_SECRET", false);
        RatingActivity.init(appContext, 2);
        RatingActivity.setRatingListener(new RatingActivity.RatingListener() {
            @Override
            public void onFiveStar() {
                EventLogger.logUserAction("Five Star");
            }

            @Override
            public void onNoRating() {
                EventLogger.logUserAction("No Ratting");
            }
        });
        // The YouTube branch of `playCallback` relies on this extractor setup being done before
        // any stream lookup.
        NewPipe.init(getDownloader(), Localization.DEFAULT, org.schabi.newpipe.extractor.localization.ContentCountry.DEFAULT);
        RecommendManager.initialize(this);
        RecommendManager.getInstance().setLoadListener(this);
        UpgradeManager.init(this);
        UpgradeManager.setUpgradeListener(new UpgradeManager.UpgradeListener() {
            @Override
            public void onClientIdReceived(final String clientId) {
                // The client id is stored for the Jamendo client even when empty. It is saved to
                // preferences under "clientid" only when it has text.
                JamendoClient.clientId = clientId;
                if (!TextUtils.isEmpty(clientId)) {
                    preferences.edit().putString("clientid", clientId).apply();
                }
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Releases Glide's in-memory image cache when the system reports low memory.
        com.bumptech.glide.Glide.get(appContext).clearMemory();
    }

    @Override
    public void onNoRecommend() {
        // Hands the loaded ad view on only if a listener is still registered when loading ends and
        // the provider returned a view. A call to `showView` before then makes the result be
        // dropped.
        NativeAdViewProvider.load(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    View view = NativeAdViewProvider.getAdView();
                    if (view != null) {
                        callback.onLoadSuccess(view);
                    }
                }
            }
        });
    }

    /**
     * Set by `prepareView` and cleared by `showView`. It is read when the native ad finishes
     * loading.
     */
    private LoadSuccessListener callback;

    @Override
    public void prepareView(LoadSuccessListener loadSuccessListener) {
        this.callback = loadSuccessListener;
    }

    @Override
    public void showView(LoadSuccessListener loadSuccessListener) {
        callback = null;
    }

    /**
     * Resolves a playable URL for a song by its runtime type. It returns null for unknown types,
     * for empty results of the first two kinds, and on any extractor failure.
     */
    private com.lzx.starrysky.playback.Playback.PlayUrlCallback playCallback = new com.lzx.starrysky.playback.Playback.PlayUrlCallback() {
        @Override
        public String getPlayUrl(final SongInfo songInfo) {
            if (songInfo instanceof QQMusicBean) {
                NoOpTracker.trackEvent("FetchPlayCallBack", "QQMusicBean start");
                // This call is expected to fill in the song's own URL. The result is read back
                // from `songInfo` rather than returned.
                QqSearchClient.setQqMusicUrl(songInfo);
                if (!TextUtils.isEmpty(songInfo.getSongUrl())) {
                    return songInfo.getSongUrl();
                }
                return null;
            } else if (songInfo instanceof NetMusic) {
                // The URL is looked up by song id and written as both the download URL and the
                // song URL, so a later download uses the same address.
                String playUrl = NetMusicSearcher.getPlayUrl(songInfo.getSongId());
                if (!TextUtils.isEmpty(playUrl)) {
                    songInfo.setDownloadUrl(playUrl);
                    songInfo.setSongUrl(playUrl);
                    return songInfo.getSongUrl();
                }
                return null;
            } else if (songInfo instanceof YTubeModel) {
                try {
                    NoOpTracker.trackEvent("FetchPlayCallBack", "onFetchPlayUrl start ");
                    String playUrl = "";
                    // Service 0 is asked for stream info on the model's url. Despite its name,
                    // `videoStreams` holds the audio streams; the first audio stream is preferred,
                    // and the first video-only stream is used only when there is no audio.
                    StreamInfo streamInfo = StreamInfo.getInfo(NewPipe.getService(0), ((YTubeModel) songInfo).url);
                    List<org.schabi.newpipe.extractor.stream.AudioStream> videoStreams = streamInfo.getAudioStreams();
                    List<org.schabi.newpipe.extractor.stream.VideoStream> videoOnlyStreams = streamInfo.getVideoOnlyStreams();
                    if (videoStreams != null && videoStreams.size() > 0) {
                        playUrl = videoStreams.get(0).getUrl();
                    } else if (videoOnlyStreams != null && videoOnlyStreams.size() > 0) {
                        playUrl = videoOnlyStreams.get(0).getUrl();
                    }
                    NoOpTracker.trackEvent("FetchPlayCallBack", "onFetchPlayUrl playurl " + playUrl);
                    // When neither list has an entry, this returns the initial "" rather than
                    // null.
                    return playUrl;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }
    };
}
