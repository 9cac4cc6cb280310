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
import com.lzx.starrysky.O000000o.O00000Oo_2;
import com.lzx.starrysky.O000000o.O00000o0_2;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.activity.MusicActivity;
import com.norrarel.music.widget.PlaylistBottomFragment;

/**
 * The mini player at the bottom of the main screen: cover, title, artist and progress of the
 * current song, play/pause, next, and the queue sheet. A tap elsewhere on the bar is left to the
 * activity, which opens the play page.
 */
public class PlayBarPresenter implements O00000o0_2, View.OnClickListener {
    private final MusicActivity activity;
    private final ImageView coverView;
    private final TextView titleView;
    private final TextView artistView;
    private final ImageView playButton;
    private final ProgressBar progressBar;
    // Moves the progress bar while the music plays
    private final com.lzx.starrysky.utils.O0000O0o_2 progressTimer = new com.lzx.starrysky.utils.O0000O0o_2();

    public PlayBarPresenter(FrameLayout playBar, MusicActivity activity) {
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.include_play_bar, playBar, true);
        coverView = playBar.findViewById(R.id.play_bar_cover);
        titleView = playBar.findViewById(R.id.play_bar_title);
        artistView = playBar.findViewById(R.id.play_bar_artist);
        playButton = playBar.findViewById(R.id.play_bar_play);
        progressBar = playBar.findViewById(R.id.play_bar_progress);
        playButton.setOnClickListener(this);
        playBar.findViewById(R.id.play_bar_next).setOnClickListener(this);
        playBar.findViewById(R.id.play_bar_playlist).setOnClickListener(this);
        progressTimer.O000000o(() -> updateProgress());

        O00000Oo_2 player = O00000Oo_2.O000000o();
        player.O000000o((O00000o0_2) this);
        showSong(player.O0000Oo0());
        setPlaying(player.O0000o0());
    }

    public void release() {
        O00000Oo_2.O000000o().O00000Oo((O00000o0_2) this);
        progressTimer.O00000o0();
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
            progressTimer.O000000o();
        } else {
            progressTimer.O00000Oo();
        }
        updateProgress();
    }

    private void updateProgress() {
        O00000Oo_2 player = O00000Oo_2.O000000o();
        progressBar.setMax((int) player.O0000o0O());
        progressBar.setProgress((int) player.O0000Ooo());
    }

    @Override
    public void onClick(View v) {
        O00000Oo_2 player = O00000Oo_2.O000000o();
        switch (v.getId()) {
            case R.id.play_bar_play:
                if (player.O0000o0()) {
                    player.O00000o0();
                } else {
                    player.O00000o();
                }
                break;
            case R.id.play_bar_next:
                player.O00000oo();
                break;
            case R.id.play_bar_playlist:
                PlaylistBottomFragment.newInstance().showDialog(activity.getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    @Override
    public void O000000o(int error, String msg) {
        setPlaying(false);
    }

    @Override
    public void O000000o(SongInfo info) {
        showSong(info);
    }

    @Override
    public void O00000Oo(SongInfo info) {
        setPlaying(false);
    }

    @Override
    public void O00000o0() {
        setPlaying(true);
    }

    @Override
    public void O00000o() {
        setPlaying(false);
    }

    @Override
    public void O00000oO() {
        setPlaying(false);
    }

    @Override
    public void O00000oo() {
    }
}
