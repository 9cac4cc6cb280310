// Stand-in for StarrySky's MusicManager: the play queue, play modes and player events, over android.media.MediaPlayer.
package com.lzx.starrysky.O000000o;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzx.starrysky.MusicService;
import com.lzx.starrysky.model.SongInfo;
import com.lzx.starrysky.playback.O00000Oo_2.O00000Oo_3;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class O00000Oo_2 implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    /** Told when a song starts and ends loading. */
    public interface O000000o_2 {
        void O000000o();

        void O00000Oo();
    }

    private static final int REPEAT_MODE_ONE = 1;
    private static final int REPEAT_MODE_ALL = 2;

    // Play URLs are asked for one at a time, off the main thread.
    private static final ExecutorService URL_EXECUTOR = Executors.newSingleThreadExecutor();
    private static O00000Oo_2 instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<O00000o0_2> eventListeners = new CopyOnWriteArrayList<>();
    private final List<O000000o_2> loadingListeners = new CopyOnWriteArrayList<>();
    private final List<SongInfo> playList = new ArrayList<>();
    private final Random random = new Random();
    private MediaPlayer player;
    private int index = -1;
    private int request;
    private int repeatMode;
    private boolean shuffle;
    private boolean loading;
    private boolean prepared;
    private boolean playing;
    private int bufferPercent;

    public static O00000Oo_2 O000000o() {
        return instance;
    }

    /** Starts the player for this process and binds its service. */
    public static void O000000o(Context context) {
        instance = new O00000Oo_2();
        com.lzx.starrysky.O000000o.O000000o_2.O000000o().connect(context.getApplicationContext());
    }

    /** The config only sets the notification, which this player does not show. */
    public void O000000o(com.lzx.starrysky.O00000Oo.O00000Oo_2 config) {
    }

    /** Starts MusicService, so playing goes on while the app is in the background. */
    public void O00000Oo(Context context) {
        context.startService(new Intent(context, MusicService.class));
    }

    public void O00000oO(Context context) {
        context.stopService(new Intent(context, MusicService.class));
    }

    public void O000000o(O00000o0_2 listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void O000000o(O000000o_2 listener) {
        if (!loadingListeners.contains(listener)) {
            loadingListeners.add(listener);
        }
    }

    public void O00000Oo(O00000o0_2 listener) {
        eventListeners.remove(listener);
        loadingListeners.remove(listener);
    }

    /** Replaces the queue with songs and plays the one at index. */
    public void O000000o(List<SongInfo> songs, int index) {
        List<SongInfo> copy = new ArrayList<>(songs);
        playList.clear();
        playList.addAll(copy);
        playAt(Math.max(index, 0));
    }

    /** Plays a song of the queue, or adds it to the end of the queue and plays it. */
    public void O000000o(SongInfo songInfo) {
        int at = playList.indexOf(songInfo);
        if (at < 0) {
            playList.add(songInfo);
            at = playList.size() - 1;
        }
        playAt(at);
    }

    /** Takes a new order of the queue; the current song stays current. */
    public void O000000o(List<SongInfo> songs) {
        SongInfo current = O0000Oo0();
        List<SongInfo> copy = new ArrayList<>(songs);
        playList.clear();
        playList.addAll(copy);
        index = playList.indexOf(current);
    }

    /** 1 turns shuffle on, 0 off. */
    public void O000000o(int shuffleMode) {
        shuffle = shuffleMode == 1;
    }

    /** 1 repeats the song, 2 the queue, 0 stops at the queue's end; shuffle goes off. */
    public void O00000Oo(int repeatMode) {
        this.repeatMode = repeatMode;
        shuffle = false;
    }

    public void O000000o(long position) {
        if (prepared) {
            player.seekTo((int) position);
        }
    }

    /** Pause. */
    public void O00000o0() {
        if (playing) {
            player.pause();
            playing = false;
            for (O00000o0_2 listener : eventListeners) {
                listener.O00000o();
            }
        }
    }

    /** Play: resumes a paused song, or plays the current song again. */
    public void O00000o() {
        if (prepared && !playing) {
            player.start();
            playing = true;
            for (O00000o0_2 listener : eventListeners) {
                listener.O00000o0();
            }
        } else if (!prepared && !loading && index >= 0) {
            playAt(index);
        }
    }

    /** Stop. */
    public void O00000oO() {
        request++;
        releasePlayer();
        endLoading();
        for (O00000o0_2 listener : eventListeners) {
            listener.O00000oO();
        }
    }

    /** Next. */
    public void O00000oo() {
        if (!playList.isEmpty()) {
            playAt(shuffle ? random.nextInt(playList.size()) : (index + 1) % playList.size());
        }
    }

    /** Previous. */
    public void O0000O0o() {
        if (!playList.isEmpty()) {
            int size = playList.size();
            playAt(shuffle ? random.nextInt(size) : (index - 1 + size) % size);
        }
    }

    public boolean O0000o0() {
        return playing;
    }

    public List<SongInfo> O0000OOo() {
        return playList;
    }

    /** The current song's id, "" when there is none. */
    public String O0000Oo() {
        SongInfo current = O0000Oo0();
        return current != null ? current.getSongId() : "";
    }

    public SongInfo O0000Oo0() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    /** Position in ms. */
    public long O0000Ooo() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /** Duration in ms. */
    public long O0000o0O() {
        return prepared ? player.getDuration() : 0;
    }

    /** Buffered position in ms. */
    public long O0000OoO() {
        return prepared ? (long) player.getDuration() * bufferPercent / 100 : 0;
    }

    private void playAt(int at) {
        if (at >= playList.size()) {
            return;
        }
        index = at;
        final SongInfo song = playList.get(at);
        final int thisRequest = ++request;
        releasePlayer();
        for (O00000o0_2 listener : eventListeners) {
            listener.O000000o(song);
        }
        loading = true;
        for (O000000o_2 listener : loadingListeners) {
            listener.O000000o();
        }
        URL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                O00000Oo_3 callback = MusicService.getPlayCallback();
                String url = null;
                try {
                    url = callback != null ? callback.O000000o(song) : null;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                final String playUrl = TextUtils.isEmpty(url) ? song.getSongUrl() : url;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (thisRequest == request) {
                            prepare(playUrl);
                        }
                    }
                });
            }
        });
    }

    private void prepare(String url) {
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, String.valueOf(e));
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playing = false;
        bufferPercent = 0;
    }

    private void endLoading() {
        if (loading) {
            loading = false;
            for (O000000o_2 listener : loadingListeners) {
                listener.O00000Oo();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        prepared = true;
        endLoading();
        O00000o();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        playing = false;
        for (O00000o0_2 listener : eventListeners) {
            listener.O00000Oo(O0000Oo0());
        }
        if (repeatMode == REPEAT_MODE_ONE) {
            playAt(index);
        } else if (shuffle || repeatMode == REPEAT_MODE_ALL || index < playList.size() - 1) {
            O00000oo();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == player) {
            fail(what, "MediaPlayer error " + what + "/" + extra);
        }
        return true;
    }

    private void fail(int what, String message) {
        releasePlayer();
        endLoading();
        for (O00000o0_2 listener : eventListeners) {
            listener.O000000o(what, message);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mp != player) {
            return;
        }
        bufferPercent = percent;
        for (O00000o0_2 listener : eventListeners) {
            listener.O00000oo();
        }
    }
}
