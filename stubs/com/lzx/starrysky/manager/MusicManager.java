// Stand-in for StarrySky's MusicManager: the play queue, play modes and player events, over android.media.MediaPlayer.
package com.lzx.starrysky.manager;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzx.starrysky.MusicService;
import com.lzx.starrysky.model.SongInfo;
import com.lzx.starrysky.playback.Playback.PlayUrlCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MusicManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    /** Told when a song starts and ends loading. */
    public interface LoadingListener {
        void onLoadingStart();

        void onLoadingFinish();
    }

    private static final int REPEAT_MODE_ONE = 1;
    private static final int REPEAT_MODE_ALL = 2;

    // Play URLs are asked for one at a time, off the main thread.
    private static final ExecutorService URL_EXECUTOR = Executors.newSingleThreadExecutor();
    private static MusicManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnPlayerEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<LoadingListener> loadingListeners = new CopyOnWriteArrayList<>();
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

    public static MusicManager getInstance() {
        return instance;
    }

    /** Starts the player for this process and binds its service. */
    public static void initMusicManager(Context context) {
        instance = new MusicManager();
        MediaSessionConnection.getInstance().connect(context.getApplicationContext());
    }

    /** The config only sets the notification, which this player does not show. */
    public void setConfig(com.lzx.starrysky.config.StarrySkyConfig config) {
    }

    /** Starts MusicService, so playing goes on while the app is in the background. */
    public void startMusicService(Context context) {
        context.startService(new Intent(context, MusicService.class));
    }

    public void stopMusicService(Context context) {
        context.stopService(new Intent(context, MusicService.class));
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void addLoadingListener(LoadingListener listener) {
        if (!loadingListeners.contains(listener)) {
            loadingListeners.add(listener);
        }
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        eventListeners.remove(listener);
        loadingListeners.remove(listener);
    }

    /** Replaces the queue with songs and plays the one at index. */
    public void playMusic(List<SongInfo> songs, int index) {
        List<SongInfo> copy = new ArrayList<>(songs);
        playList.clear();
        playList.addAll(copy);
        playAt(Math.max(index, 0));
    }

    /** Plays a song of the queue, or adds it to the end of the queue and plays it. */
    public void playMusicByInfo(SongInfo songInfo) {
        int at = playList.indexOf(songInfo);
        if (at < 0) {
            playList.add(songInfo);
            at = playList.size() - 1;
        }
        playAt(at);
    }

    /** Takes a new order of the queue; the current song stays current. */
    public void updatePlayList(List<SongInfo> songs) {
        SongInfo current = getNowPlayingSongInfo();
        List<SongInfo> copy = new ArrayList<>(songs);
        playList.clear();
        playList.addAll(copy);
        index = playList.indexOf(current);
    }

    /** 1 turns shuffle on, 0 off. */
    public void setShuffleMode(int shuffleMode) {
        shuffle = shuffleMode == 1;
    }

    /** 1 repeats the song, 2 the queue, 0 stops at the queue's end; shuffle goes off. */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        shuffle = false;
    }

    public void seekTo(long position) {
        if (prepared) {
            player.seekTo((int) position);
        }
    }

    public void pauseMusic() {
        if (playing) {
            player.pause();
            playing = false;
            for (OnPlayerEventListener listener : eventListeners) {
                listener.onPlayerPause();
            }
        }
    }

    /** Play: resumes a paused song, or plays the current song again. */
    public void playMusic() {
        if (prepared && !playing) {
            player.start();
            playing = true;
            for (OnPlayerEventListener listener : eventListeners) {
                listener.onPlayerStart();
            }
        } else if (!prepared && !loading && index >= 0) {
            playAt(index);
        }
    }

    public void stopMusic() {
        request++;
        releasePlayer();
        endLoading();
        for (OnPlayerEventListener listener : eventListeners) {
            listener.onPlayerStop();
        }
    }

    public void skipToNext() {
        if (!playList.isEmpty()) {
            playAt(shuffle ? random.nextInt(playList.size()) : (index + 1) % playList.size());
        }
    }

    public void skipToPrevious() {
        if (!playList.isEmpty()) {
            int size = playList.size();
            playAt(shuffle ? random.nextInt(size) : (index - 1 + size) % size);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public List<SongInfo> getPlayList() {
        return playList;
    }

    /** The current song's id, "" when there is none. */
    public String getNowPlayingSongId() {
        SongInfo current = getNowPlayingSongInfo();
        return current != null ? current.getSongId() : "";
    }

    public SongInfo getNowPlayingSongInfo() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    /** Position in ms. */
    public long getPlayingPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /** Duration in ms. */
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    /** Buffered position in ms. */
    public long getBufferedPosition() {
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
        for (OnPlayerEventListener listener : eventListeners) {
            listener.onMusicSwitch(song);
        }
        loading = true;
        for (LoadingListener listener : loadingListeners) {
            listener.onLoadingStart();
        }
        URL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                PlayUrlCallback callback = MusicService.getPlayCallback();
                String url = null;
                try {
                    url = callback != null ? callback.getPlayUrl(song) : null;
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
            for (LoadingListener listener : loadingListeners) {
                listener.onLoadingFinish();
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
        playMusic();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        playing = false;
        for (OnPlayerEventListener listener : eventListeners) {
            listener.onPlayCompletion(getNowPlayingSongInfo());
        }
        if (repeatMode == REPEAT_MODE_ONE) {
            playAt(index);
        } else if (shuffle || repeatMode == REPEAT_MODE_ALL || index < playList.size() - 1) {
            skipToNext();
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
        for (OnPlayerEventListener listener : eventListeners) {
            listener.onError(what, message);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mp != player) {
            return;
        }
        bufferPercent = percent;
        for (OnPlayerEventListener listener : eventListeners) {
            listener.onBuffering();
        }
    }
}
