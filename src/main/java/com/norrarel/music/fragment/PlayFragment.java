/*
 * Drives the full-screen player page, which mirrors and controls MusicManager's current song.
 * onActivityCreated pads for the status bar, builds the one-page cover pager, applies the stored
 * play mode, fills in the song details and registers for player and loading events. It then
 * creates a timer whose task, updateProgress, polls position and duration into the seek bar.
 * Player callbacks flip the play button's selected state, spin or pause the album cover and start
 * or stop that timer. Taps and seek-bar drags go back to MusicManager, with isTracking,
 * lastProgress and modeIndex as the state shared between callbacks.
 */
package com.norrarel.music.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.adapter.ViewPagerAdapter;
import com.norrarel.music.model.QQMusicBean;
import com.norrarel.music.storage.prefs.AppSettings;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.BlurTransformation;
import com.norrarel.music.utils.DownloadUrlResolver;
import com.norrarel.music.utils.DurationUtils;
import com.norrarel.music.utils.NoOpTracker;
import com.norrarel.music.utils.inject.BindView;
import com.norrarel.music.utils.ScreenUtils;
import com.norrarel.music.utils.TimeFormatUtil;
import com.norrarel.music.utils.ToastUtils;
import com.norrarel.music.widget.AlbumCoverView;
import com.norrarel.music.widget.LoadingProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页面
 */

public class PlayFragment extends BaseFragment
         implements
        ViewPager.OnPageChangeListener,
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        MusicManager.LoadingListener,
        com.lzx.starrysky.manager.OnPlayerEventListener {

    @BindView(R.id.ll_content)
    private LinearLayout contentLayout ;

    @BindView(R.id.iv_back)
    private ImageView backButton ;

    @BindView(R.id.iv_play_page_bg)
    private ImageView playPageBg ;

    @BindView(R.id.tv_title)
    private TextView titleView ;

    @BindView(R.id.tv_artist)
    private TextView artistView ;

    @BindView(R.id.vp_play_page)
    private ViewPager viewPager ;

    @BindView(R.id.sb_progress)
    private SeekBar seekBar ;

    @BindView(R.id.tv_total_time)
    private TextView totalTimeView ;

    @BindView(R.id.tv_current_time)
    private TextView currentTimeView ;

    @BindView(R.id.iv_mode)
    private ImageView modeButton;

    @BindView(R.id.iv_play)
    private ImageView playButton ;

    /**
     * Not injected: initCoverPager takes it from the inflated cover page, so it stays null until
     * then, and updateSongInfo and the player callbacks need initCoverPager to have run first.
     */
    private AlbumCoverView albumCoverView;

    @BindView(R.id.iv_prev)
    private ImageView prevButton ;

    @BindView(R.id.iv_next)
    private ImageView nextButton ;

    @BindView(R.id.iv_download)
    private ImageView downloadButton ;

    @BindView(R.id.player_loading)
    private LoadingProgressBar loadingBar ;

    /**
     * Holds the single cover page given to ViewPagerAdapter.
     */
    private List<View> pageViews;

    private AudioManager audioManager;

    /**
     * Progress value, in milliseconds, at which the current-time label was last written.
     * updateSongInfo resets it to 0 so the next song's label refreshes from the start.
     */
    private int lastProgress;

    /**
     * True while the user drags the thumb. updateProgress then leaves the progress alone so timer
     * ticks don't move the thumb under the finger.
     */
    private boolean isTracking;

    // Periodically refreshes the playback progress
    private com.lzx.starrysky.utils.TimerTaskManager progressTimer;

    /**
     * Seek-bar values and MusicManager positions and durations reach this method in milliseconds.
     */
    private String formatTime(long ms) {
        return TimeFormatUtil.format("mm:ss", ms);
    }

    @Override
    public void onLoadingStart() {
        // The null checks let this loading callback arrive before the views are bound without
        // failing.
        NoOpTracker.trackEvent("PlayFragment", " onStartLoading >> ");
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
            // The play button is hidden and disabled while the loading bar shows. onLoadingFinish()
            // reverses both.
            playButton.setEnabled(false);
        }
    }
    /**
     * Needs the app permissions, otherwise it shows a hint and stops. It passes the song playing
     * now to DownloadUrlResolver, and does nothing when no song is current.
     */
    private void onShareClick(View source) {
        if (!AppUtils.hasPermissions(getActivity())) {
            ToastUtils.show(R.string.permission_text_tips);
            return;
        }
        SongInfo musicInfo = MusicManager.getInstance().getNowPlayingSongInfo();
        if (musicInfo !=null) {
                   DownloadUrlResolver.resolveAndDownload(musicInfo);
        }
    }

    /**
     * Refreshes every per-song view. A null song leaves the previous contents in place. Buffered
     * progress and the label tracker are cleared so nothing from the old song shows.
     */
    private void updateSongInfo(SongInfo music) {
        if (music == null) {
            return;
        }
        titleView.setText(music.getSongName());
        artistView.setText(music.getArtist());
        // The progress is set from getPlayingPosition() before updateDuration adjusts the max.
        seekBar.setProgress((int) MusicManager.getInstance().getPlayingPosition());
        seekBar.setSecondaryProgress(0);
        lastProgress = 0;
        currentTimeView.setText(R.string.play_time_start);
        updateDuration(music);
        loadCover(music);
        if (MusicManager.getInstance().isPlaying()) {
            playButton.setSelected(true);
            albumCoverView.start();
        } else {
            playButton.setSelected(false);
            albumCoverView.pause();
        }
        // Songs of type "local" get a dimmed, unclickable download button. All other types get it
        // back fully opaque.
        if ("local".equals(music.getType())) {
            downloadButton.setClickable(false);
            downloadButton.setAlpha(0.4f);
        } else {
            downloadButton.setClickable(true);
            downloadButton.setAlpha(1f);
        }

    }

    /**
     * For a QQMusicBean the total time comes from the song's own duration, even while the player
     * reports 0. Other songs update the label only when the player's duration is positive. The
     * seek bar's max also changes only for a positive duration, so an unknown duration keeps the
     * previous max.
     */
    private void updateDuration(SongInfo music) {
        if (music == null) {
            NoOpTracker.trackEvent("player"," music == null " );
            return;
        }
        long duration = MusicManager.getInstance().getDuration();
        NoOpTracker.trackEvent("player", "updateTotalDuraiton duration " + duration);
            if (music instanceof QQMusicBean) {
                totalTimeView.setText(DurationUtils.Formatter.formatDuration(music.getDuration()));
            } else if (duration > 0) {
                totalTimeView.setText(formatTime(duration));
            }
            if (duration > 0) {
                seekBar.setMax((int) duration);
            }
    }


    /**
     * Starts two Glide loads of the same cover URL. The first is circle-cropped to half the screen
     * width and handed to albumCoverView through the listener, since submit() binds it to no view.
     * The second is blurred into the page background, with a default image shown until it arrives.
     */
    private void loadCover(SongInfo music) {
        // Asynchronously load the album cover image
        com.bumptech.glide.Glide.with(this)
            .load(music.getSongCover())
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                        .override(ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenWidth() / 2))
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                            com.bumptech.glide.request.target.Target<Drawable> target,
                            com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

                        if (resource !=null) {
                            // The bitmap is applied on the UI thread because albumCoverView is a
                            // view.
                            com.silencedut.taskscheduler.TaskScheduler.runOnUIThread(() -> {
                                applyCover(resource);
                            });
                        }
                        // Returning false means the listener does not consume the result, so Glide
                        // still completes the request normally.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model,
                            com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        // On failure the cover view keeps whatever bitmap it had.
                        return false;
                    }

                    private void applyCover(Drawable resource) {
                        Bitmap coverBitmap = ((BitmapDrawable) resource).getBitmap();
                        if (coverBitmap != null) {
                            albumCoverView.setCoverBitmap(coverBitmap);
                        }
                    }
                })
                .submit();
        com.bumptech.glide.Glide.with(this)
                .load(music.getSongCover())
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new BlurTransformation(15,8)).placeholder(R.drawable.play_page_default_bg))
                .into(playPageBg);

    }

    private void applyStatusBarPadding() {
        // Only on API 19 and above does the content get a top padding equal to the status-bar
        // height.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight();
            contentLayout.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    private void initAudioManager() {
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private void initCoverPager() {
        // Inflated with a null parent because ViewPagerAdapter attaches the page itself.
        View coverPage = LayoutInflater.from(getContext()).inflate(R.layout.fragment_play_page_cover, null);
        albumCoverView = coverPage.findViewById(R.id.album_cover_view);
        // Seeds the cover's playing state before any player event arrives.
        albumCoverView.setPlaying(MusicManager.getInstance().isPlaying());
        initAudioManager();
        pageViews = new ArrayList<>(1);
        pageViews.add(coverPage);
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
    }

    /**
     * Only stored modes 0, 1 and 2 change the icon and call into MusicManager. Any other value
     * leaves both unchanged.
     */
    private void updateModeIcon() {
        // Maps the stored mode to an icon and to a MusicManager setting: 0 uses the single-song
        // icon with repeat mode 1, 1 uses the loop icon with repeat mode 2, and 2 uses the shuffle
        // icon with shuffle mode 1.
        int currentMode = AppSettings.getPlayMode();
        switch (currentMode) {
            case 0:
                modeButton.setImageResource(R.drawable.play_btn_one_selector);
                MusicManager.getInstance().setRepeatMode(1);
                break;
            case 1:
                modeButton.setImageResource(R.drawable.play_btn_loop_selector);
                MusicManager.getInstance().setRepeatMode(2);
                break;
            case 2:
                modeButton.setImageResource(R.drawable.play_btn_shuffle_selector);
                MusicManager.getInstance().setShuffleMode(1);
                break;
        }
    }

   private void togglePlayPause() {
       // Only issues the command. The play button and cover follow later through onPlayerStart or
       // onPlayerPause.
       if (MusicManager.getInstance().isPlaying()) {
           MusicManager.getInstance().pauseMusic();
       } else {
           MusicManager.getInstance().playMusic();
       }
    }

    /**
     * -1 means the stored mode has not been read yet. After that the index only grows, and only
     * its value modulo 3 is used.
     */
    private int modeIndex = -1;

    private void enableBackButton(){
        backButton.setEnabled(true);
    }
    private void playPrevious() {
        MusicManager.getInstance().skipToPrevious();
    }

    private void playNext() {
        MusicManager.getInstance().skipToNext();
    }

    private void switchMode() {
        // Seeded from storage on the first tap so the cycle continues from the saved mode.
        if (modeIndex == -1) {
            modeIndex = AppSettings.getPlayMode();
        }
        modeIndex ++;
        // Example: a stored mode of 2 seeds modeIndex with 2. One tap makes it 3, and 3 % 3 = 0
        // selects single-song mode. The next tap gives 4 % 3 = 1, which is loop.
        int curMode = modeIndex % 3;
        switch (curMode) {
            case 0:
                ToastUtils.show(R.string.mode_one);
                break;
            case 1:
                ToastUtils.show(R.string.mode_loop);
                break;
            case 2:
                ToastUtils.show(R.string.mode_shuffle);
                break;
        }
        // Saved first because updateModeIcon reads the mode back from AppSettings and applies it
        // to MusicManager.
        AppSettings.setPlayMode(curMode);
        updateModeIcon();
    }

    private void onBackClick() {
        getActivity().onBackPressed();
        // The back button stays disabled for 300 ms after the back press so rapid taps don't send
        // several. mainHandler is inherited and re-enables it.
        backButton.setEnabled(false);
        mainHandler.postDelayed(()->{
            enableBackButton();
        },300);

    }
    /**
     * The timer's task. It reads position and duration on every tick.
     */
    private void updateProgress() {
        long position = MusicManager.getInstance().getPlayingPosition();
        long duration = MusicManager.getInstance().getDuration();
        // A max that differs from the duration, such as the 0 left by onPlayCompletion or onError,
        // is replaced and the total-time label recomputed. Example: max 0 and a new duration of
        // 180000 set the max to 180000.
        if (seekBar.getMax() != duration) {
            seekBar.setMax((int) duration);
            updateDuration(MusicManager.getInstance().getNowPlayingSongInfo());
        }

        // While the user drags, only the max is updated, so the thumb stays where the finger puts
        // it.
        if (!isTracking) {
            seekBar.setProgress((int) position);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Same reset as onPlayCompletion. A max of 0 makes the next updateProgress tick restore
        // the real duration.
        progressTimer.stopToUpdateProgress();
        playButton.setSelected(false);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        seekBar.setMax(0);
        albumCoverView.pause();
    }

    @Override
    public void onMusicSwitch(SongInfo music) {
        // A new song gets all its views refreshed through updateSongInfo.
        updateSongInfo(music);
    }

    @Override
    public void onLoadingFinish() {
        // Reverses onLoadingStart: hides the loading bar and shows and enables the play button
        // again.
        NoOpTracker.trackEvent("PlayFragment", " onEndLoading >> ");
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setEnabled(true);
        }
    }

    @Override
    public void onPlayCompletion(SongInfo music) {
        NoOpTracker.trackEvent("PlayFragment", "onPlayCompletion " + music);
        // Stops polling and zeroes the bar so the finished song's position is not kept.
        progressTimer.stopToUpdateProgress();
        playButton.setSelected(false);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        seekBar.setMax(0);
        albumCoverView.pause();
    }

    @Override
    public void onPlayerPause() {
        // Stopping the timer here means a paused song triggers no more updateProgress calls.
        playButton.setSelected(false);
        albumCoverView.pause();
        progressTimer.stopToUpdateProgress();
    }

    @Override
    public void onPlayerStart() {
        // Apart from onActivityCreated, this is the only place the progress timer starts.
        playButton.setSelected(true);
        albumCoverView.start();
        progressTimer.startToUpdateProgress();
    }

    @Override
    public void onPlayerStop() {
        progressTimer.stopToUpdateProgress();
    }

    @Override
    public void onBuffering() {
        // Secondary progress changes only for a positive buffered position, so a 0 report keeps
        // the last value.
        if (MusicManager.getInstance().getBufferedPosition() > 0L) {
            seekBar.setSecondaryProgress((int) MusicManager.getInstance().getBufferedPosition());
        }
    }

    @Override
    protected void onStartLoad() {
        backButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The listener registrations below happen after the views are set up, so callbacks find
        // albumCoverView and the other views ready.
        super.onActivityCreated(savedInstanceState);
        applyStatusBarPadding();
        initCoverPager();
        updateModeIcon();
        // The listener is set before updateSongInfo, since setting one makes the button clickable
        // again and updateSongInfo turns that off for a local song.
        downloadButton.setOnClickListener(view -> onShareClick(view));
        updateSongInfo(MusicManager.getInstance().getNowPlayingSongInfo());
        MusicManager.getInstance().addPlayerEventListener(this);
        MusicManager.getInstance().addLoadingListener(this);
        progressTimer = new com.lzx.starrysky.utils.TimerTaskManager();
        progressTimer.setUpdateProgressTask(() -> updateProgress());
        // The timer is started here only when isPlaying() is true. Otherwise onPlayerStart() starts it
        // later.
        if (MusicManager.getInstance().isPlaying()) {
            progressTimer.startToUpdateProgress();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Any id not listed is ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackClick();
                break;
            case R.id.iv_mode:
                switchMode();
                break;
            case R.id.iv_next:
                playNext();
                break;
            case R.id.iv_play:
                togglePlayPause();
                break;
            case R.id.iv_prev:
                playPrevious();
                break;
            default:
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_play, container, false);
    }

    @Override
    public void onDestroy() {
        // The timer task and the player-event listener are removed before super.onDestroy so no
        // tick or event reaches the fragment after it is destroyed.
        progressTimer.removeUpdateProgressTask();
        MusicManager.getInstance().removePlayerEventListener(this);
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {}

    /**
     * Programmatic changes from updateProgress also arrive here, so the label follows playback as
     * well as drags.
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Refresh the current time label at most once per second of progress
        if (bar == seekBar && Math.abs(progress - lastProgress) >= 1000L) {
            currentTimeView.setText(formatTime(progress));
            lastProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Checks the bar's identity before setting the flag updateProgress reads.
        if (bar == seekBar) {
            isTracking = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (bar == seekBar) {
            isTracking = false;
            // The bar is seeked only when isPlaying() is true. Otherwise the thumb is snapped back
            // to 0.
            if (MusicManager.getInstance().isPlaying()) {
                // The progress value is passed straight to seekTo, in the same units as
                // getPlayingPosition.
                int progress = bar.getProgress();
                MusicManager.getInstance().seekTo((long) progress);
            } else {
                bar.setProgress(0);
            }
        }
    }
}
