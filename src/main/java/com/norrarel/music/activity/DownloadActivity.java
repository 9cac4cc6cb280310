/*
 * Lists the songs stored in the download table and lets the user play them, set one as ringtone,
 * share it or delete it, and choose the folder that later downloads go to. onCreate builds the
 * adapter over the shared songs list, starts loader 1 and posts reloadTask, which forces that
 * loader to run. SongLoader reads the table off the main thread, and onLoadFinished passes the
 * result to showSongs, which refills songs and fills the ad slot. A delete updates songs on the
 * main thread first, then removes the database row and the file on an IO thread. When the screen
 * finishes, onStop cancels any pending reload and may show an interstitial or backup ad.
 */
package com.norrarel.music.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.adcore.AdHelper;
import com.adview.AdManager;
import com.adview.BackupAdViewProvider;
import com.adview.NativeAdViewProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.facebook.ads.InterstitialAd;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.storage.db.DatabaseManager;
import com.norrarel.music.storage.prefs.AppSettings;
import com.norrarel.music.utils.AppConfig;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.AsyncContextLoader;
import com.norrarel.music.utils.MainHandler;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.Utils;
import com.rating.RatingActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<ArrayList<SongInfo>> {
    private RecyclerView recyclerView;
    /**
     * The adapter, playSong and showSongs all work on this one list instance. showSongs refills it
     * in place so the adapter built in onCreate always sees the current contents.
     */
    private ArrayList<SongInfo> songs = new ArrayList<>();
    private FrameLayout adContainer;
    private View emptyView;
    private View loadingView;
    private TextView storePathText;

    /**
     * Opens the screen with a slide-up entry animation. finish pairs it with the matching
     * slide-down exit.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DownloadActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the slide-down replaces the default exit animation for this
        // close.
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 102 is the request code the path label's click handler passes to startActivityForResult,
        // so only folder picker results are handled. Multiple selection is off there, so the loop
        // normally runs once; if several URIs did come back, the last one would end up stored and
        // shown.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            List<Uri> uris = Utils.getSelectedFilesFromResult(intent);
            for (Uri uri : uris) {
                File file = Utils.getFileForUri(uri);
                // Only the stored setting and the label change here. The song list is not
                // reloaded.
                AppSettings.setDownloadPath(file.getPath());

                if (storePathText != null) {
                    storePathText.setText(file.getPath());
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_activity);
        getSupportActionBar().setTitle(R.string.download_text);

        recyclerView = findViewById(R.id.download_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setHasFixedSize(true);

        // The label shows the current download path, and tapping it opens the folder picker.
        storePathText = findViewById(R.id.download_store_path_tv);
        storePathText.setVisibility(View.VISIBLE);
        storePathText.setText(AppSettings.getDownloadPath());
        storePathText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extras ask the picker for a single selection, allow creating folders, and start
                // browsing at the current download path.
                Intent i = new Intent(MusicApplication.appContext, FilePickerActivity.class);
                i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", true);
                i.putExtra("nononsense.intent.MODE", 1);
                i.putExtra("nononsense.intent.START_PATH", AppSettings.getDownloadPath());
                startActivityForResult(i, 102);
            }
        });

        // Binds each SongInfo in songs to a view_holder_music row. Because the adapter holds the
        // songs field itself, notifyDataSetChanged after changing that list is enough to refresh
        // it.
        recyclerView.setAdapter(new CommonAdapter<SongInfo>(
                this, R.layout.view_holder_music, songs) {
            private void playSong(int position, View v) {
                // Passes the whole downloaded list plus the tapped index to the player, not just
                // the single song.
                com.lzx.starrysky.manager.MusicManager.getInstance().playMusic(DownloadActivity.this.songs, position);
            }

            private void deleteSongFile(SongInfo song) {
                // Runs on the IO handler. The row is deleted before the file. Any failure is
                // printed and swallowed, so if the row delete fails, the song comes back on the
                // next load.
                try {
                    DatabaseManager.getInstance().getDownloadSongDao()
                            .delete(DatabaseManager.toDownloadSong(song));
                    // The song URL is treated as a local file path here.
                    File file = new File(song.getSongUrl());
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            private void onSongActionChosen(SongInfo song, DialogInterface dialog, int which) {
                // which is the index of the tapped entry in download_music_dialog: 0 sets
                // ringtone, 1 shares, 2 deletes, and any other index does nothing.
                switch (which) {
                    case 0:
                        AppUtils.setAsRingtone(DownloadActivity.this, song);
                        break;
                    case 1:
                        AppUtils.shareSong(DownloadActivity.this, song);
                        break;
                    case 2:
                        //删除
                        DownloadActivity.this.songs.remove(song);
                        DownloadActivity.this.recyclerView.getAdapter().notifyDataSetChanged();
                        if (DownloadActivity.this.songs.size() == 0) {
                            DownloadActivity.this.emptyView.setVisibility(View.VISIBLE);
                        }
                        com.silencedut.taskscheduler.TaskScheduler.ioHandler().post(() -> deleteSongFile(song));
                        break;
                }
            }

            // Any failure while building or showing the dialog is printed and ignored.
            private void showActionDialog(SongInfo song, View v) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DownloadActivity.this);
                    builder.setTitle(song.getSongName());
                    builder.setItems(R.array.download_music_dialog,
                            (dialog, which) -> onSongActionChosen(song, dialog, which));
                    builder.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Called for each visible row. Glide shows default_cover until the cover loads.
            @Override
            protected void convert(ViewHolder holder, SongInfo item, int position) {
                //get the cover image view
                ImageView coverView = holder.getView(R.id.iv_cover);
                RequestBuilder<Drawable> request = Glide
                        .with(coverView)
                        .load(item.getSongCover())
                        .placeholder(R.drawable.default_cover);
                request.into(coverView);
                //get the artist text view
                TextView artistText = holder.getView(R.id.tv_artist);
                TextView titleText = holder.getView(R.id.tv_title);
                String songName = item.getSongName();
                titleText.setText(songName);
                artistText.setText(item.getArtist());
                // add popup menu listener
                holder.getView(R.id.iv_more).setOnClickListener(
                        view -> showActionDialog(item, view));
                // Playback uses the position captured at bind time, which indexes into songs.
                holder.getView(R.id.container)
                        .setOnClickListener(v -> playSong(position, v));
            }
        });

        adContainer = findViewById(R.id.ad_frame);
        emptyView = findViewById(R.id.empty);
        loadingView = findViewById(R.id.ll_loading);
        // The loading view stays up until showSongs runs, whatever the load result.
        loadingView.setVisibility(View.VISIBLE);

        // reloadTask, posted to run after onCreate, forces the loader with this same id 1.
        // Changing the id here means changing it there too.
        getSupportLoaderManager().initLoader(1, null, this);
        MainHandler.post(reloadTask);

        // Ads are preloaded only while ads have not been removed.
        if (!AdHelper.isAdRemoved()) {
            AdManager.preload();
            NativeAdViewProvider.loadAd(this);
        }
    }

    @NonNull
    @Override
    public Loader<ArrayList<SongInfo>> onCreateLoader(int id, @Nullable Bundle args) {
        // The loader gets the application context rather than the activity.
        return new SongLoader(getApplication());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.release();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<SongInfo>> loader, ArrayList<SongInfo> data) {
        showSongs(loader, data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<SongInfo>> loader) {

    }

    /**
     * Null or empty data only shows the empty view and keeps the current list as it was. Otherwise
     * the list is replaced, a rating prompt starts if any install flag is set, and the ad slot is
     * filled.
     */
    public void showSongs(@NonNull Loader<ArrayList<SongInfo>> loader, ArrayList<SongInfo> data) {
        // Hidden on every outcome, including the null that SongLoader returns after a failed read.
        loadingView.setVisibility(View.GONE);
        if (data == null || data.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        // Clear plus addAll keeps the list instance the adapter holds.
        songs.clear();
        songs.addAll(data);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        // The size check always passes here, because empty data already returned above.
        if (adContainer != null && data.size() > 0) {
            if (AppConfig.allInstall
                    || AppConfig.singleInstall
                    || AppConfig.commonInstall
                    || AppConfig.singleYtube
                    || AppConfig.secondSearch) {
                RatingActivity.start(MusicApplication.appContext);
            }
            try {
                // The native ad view is used if available, otherwise the backup view. If neither
                // exists, the container keeps what it had.
                View adView = NativeAdViewProvider.getAdView();
                if (adView == null) {
                    adView = BackupAdViewProvider.getAdView();
                }
                if (null != adView) {
                    // Existing views are removed first, so a reload does not stack a second ad.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so the loader holds no reference to the activity.
     */
    private static class SongLoader extends AsyncContextLoader {
        public SongLoader(Context context) {
            super(context);
        }

        @Nullable
        public ArrayList<SongInfo> loadSongs() {
            // Any error in the table read becomes null, which showSongs treats like an empty
            // table.
            try {
                return DatabaseManager.toSongInfos(
                        DatabaseManager.getInstance().getDownloadSongDao().loadAll());
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }

        @Nullable
        @Override
        public Object loadInBackground() {
            return loadSongs();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs only when the activity is finishing, not when it merely goes to the background.
        if (isFinishing()) {
            // Drops a reload still waiting in the queue, so forceLoad does not run after leaving.
            MainHandler.remove(reloadTask);
            // An interstitial takes priority. The backup ad shows only when no native ad is loaded
            // and no other ad is showing.
            InterstitialAd interstitialAd = AdHelper.getInterstitialAd();
            if (null != interstitialAd) {
                interstitialAd.show();
            } else if (!NativeAdViewProvider.isLoaded()
                    && !AdManager.isShowingAd()) {
                BackupAdViewProvider.show();
            }

            NativeAdViewProvider.release();
        }
    }

    /**
     * Forces the loader with id 1 to reload. Any exception, including a missing loader, is printed
     * and ignored.
     */
    Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            try {
                getSupportLoaderManager().getLoader(1).forceLoad();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

}
