package com.norrarel.music.application;

import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.AppHost;
import com.norrarel.music.model.NetMusic;
import com.norrarel.music.model.QQMusicBean;
import com.norrarel.music.model.YTubeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Before a song plays, the play callback resolves QQ, NetMusic and YouTube URLs. */
@RunWith(RobolectricTestRunner.class)
public class MusicApplicationTest extends AppHost {
    private final List<DataSource> played = new ArrayList<>();

    /** Plays the queue's song at index and returns the source the media player was given. */
    private DataSource play(List<SongInfo> queue, int index) throws Exception {
        played.clear();
        MusicManager.getInstance().playMusic(queue, index);
        for (int i = 0; i < 50 && !MusicManager.getInstance().isPlaying(); i++) AppHost.settle(100);
        assertTrue(MusicManager.getInstance().isPlaying());
        return played.get(played.size() - 1);
    }

    @Test
    public void playResolvesUrlByType() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(180000, 0);
        });
        QQMusicBean qq = new QQMusicBean();
        qq.setSongId("001001qq");
        NetMusic net = new NetMusic();
        net.setSongId("nm1001");
        YTubeModel tube = new YTubeModel();
        tube.url = "https://www.youtube.com/watch?v=yt1001";
        SongInfo own = new SongInfo();
        own.setSongUrl("https://mp3l.jamendo.com/audio/1001.mp3");
        List<SongInfo> queue = Arrays.asList(qq, net, tube, own);

        // QQ: the address built from a vkey of the QQ server (the prefetched one, once the main screen has run)
        DataSource source = play(queue, 0);
        assertTrue(qq.getSongUrl(), qq.getSongUrl().matches("http://(aqqmusic.tc.qq.com/.*/M500001001qq.mp3|dl.stream.qqmusic.qq.com/C400001001qq.m4a)\\?vkey=replacement.*"));
        assertEquals(DataSource.toDataSource(qq.getSongUrl()), source);
        // NetMusic: looked up by id and kept as song and download URL
        assertEquals(DataSource.toDataSource("https://stream.example/netmusic/nm1001.mp3"), play(queue, 1));
        assertEquals("https://stream.example/netmusic/nm1001.mp3", net.getDownloadUrl());
        // YouTube: the first audio stream of the video page
        assertEquals(DataSource.toDataSource("https://stream.example/youtube/yt1001/audio"), play(queue, 2));
        // any other song: its own URL
        assertEquals(DataSource.toDataSource(own.getSongUrl()), play(queue, 3));
    }
}
