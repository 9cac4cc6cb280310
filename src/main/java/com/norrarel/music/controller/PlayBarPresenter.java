/*
 * Drives the bottom mini player from the shared MusicManager. The constructor inflates the bar
 * into the given frame, registers as a player event listener and shows the current song and play
 * state at once. Player events then flow into showSong and setPlaying; setPlaying starts or stops
 * progressTimer, whose task calls updateProgress to copy duration and position into the progress
 * bar. release must run when the bar goes away, so that the singleton player stops holding this
 * presenter and the timer stops.
 */
package com.norrarel.music.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.manager.OnPlayerEventListener;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.activity.MusicActivity;
import com.norrarel.music.widget.PlaylistBottomFragment;

/**
 * The mini player at the bottom of the main screen: cover, title, artist and progress of the
 * current song, play/pause, next, and the queue sheet. A tap elsewhere on the bar is left to the
 * activity, which opens the play page.
 */
public class PlayBarPresenter implements OnPlayerEventListener, View.OnClickListener {
    private final MusicActivity activity;
    private final ImageView coverView;
    private final TextView titleView;
    private final TextView artistView;
    private final ImageView playButton;
    private final ProgressBar progressBar;
    // Moves the progress bar while the music plays
    private final com.lzx.starrysky.utils.TimerTaskManager progressTimer = new com.lzx.starrysky.utils.TimerTaskManager();

    public PlayBarPresenter(FrameLayout playBar, MusicActivity activity) {
        this.activity = activity;
        // attachToRoot true puts the inflated views inside playBar, so the lookups below search
        // playBar itself.
        LayoutInflater.from(activity).inflate(R.layout.include_play_bar, playBar, true);
        coverView = playBar.findViewById(R.id.play_bar_cover);
        titleView = playBar.findViewById(R.id.play_bar_title);
        artistView = playBar.findViewById(R.id.play_bar_artist);
        playButton = playBar.findViewById(R.id.play_bar_play);
        progressBar = playBar.findViewById(R.id.play_bar_progress);
        playButton.setOnClickListener(this);
        playBar.findViewById(R.id.play_bar_next).setOnClickListener(this);
        playBar.findViewById(R.id.play_bar_playlist).setOnClickListener(this);
        // The timer runs this task repeatedly between startToUpdateProgress and
        // stopToUpdateProgress.
        progressTimer.setUpdateProgressTask(() -> updateProgress());

        MusicManager player = MusicManager.getInstance();
        player.addPlayerEventListener(this);
        // The bar may open mid-song, so the state is read from the player instead of waiting for
        // an event.
        showSong(player.getNowPlayingSongInfo());
        setPlaying(player.isPlaying());
    }

    public void release() {
        MusicManager.getInstance().removePlayerEventListener(this);
        progressTimer.removeUpdateProgressTask();
    }

    /**
     * With no song yet the bar keeps what its layout shows.
     */
    private void showSong(SongInfo song) {
        if (song == null) {
            return;
        }
        titleView.setText(song.getSongName());
        artistView.setText(song.getArtist());
        Glide.with(activity).load(song.getSongCover())
                .apply(RequestOptions.placeholderOf(R.drawable.default_cover))
                .into(coverView);
        updateProgress();
    }

    /**
     * The play button shows pause while selected; the progress moves only while playing.
     */
    private void setPlaying(boolean playing) {
        playButton.setSelected(playing);
        if (playing) {
            progressTimer.startToUpdateProgress();
        } else {
            progressTimer.stopToUpdateProgress();
        }
        updateProgress();
    }

    private void updateProgress() {
        MusicManager player = MusicManager.getInstance();
        // Both values are cast from long to int; with nothing loaded the duration may be 0, giving
        // an empty bar.
        progressBar.setMax((int) player.getDuration());
        progressBar.setProgress((int) player.getPlayingPosition());
    }

    @Override
    public void onClick(View v) {
        MusicManager player = MusicManager.getInstance();
        switch (v.getId()) {
            case R.id.play_bar_play:
                // Toggles on the player's actual state, not the button's selected flag, so the two
                // cannot drift apart on a tap.
                if (player.isPlaying()) {
                    player.pauseMusic();
                } else {
                    player.playMusic();
                }
                break;
            case R.id.play_bar_next:
                player.skipToNext();
                break;
            case R.id.play_bar_playlist:
                // The sheet is hosted by the activity's fragment manager and outlives no part of
                // this presenter.
                PlaylistBottomFragment.newInstance().showDialog(activity.getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int error, String msg) {
        // Error, completion, pause and stop all show the stopped state and halt the progress
        // timer.
        setPlaying(false);
    }

    @Override
    public void onMusicSwitch(SongInfo info) {
        // A switch updates the text and cover; the play state is left to the start or pause
        // events.
        showSong(info);
    }

    @Override
    public void onPlayCompletion(SongInfo info) {
        setPlaying(false);
    }

    @Override
    public void onPlayerStart() {
        setPlaying(true);
    }

    @Override
    public void onPlayerPause() {
        setPlaying(false);
    }

    @Override
    public void onPlayerStop() {
        setPlaying(false);
    }

    /**
     * Buffering leaves the button and progress as they were.
     */
    @Override
    public void onBuffering() {
    }
}
