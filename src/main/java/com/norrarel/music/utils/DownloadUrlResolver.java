/*
 * Starts a download for a song, first resolving its stream URL when the song's runtime type needs
 * it. YTubeModel, QQMusicBean and NetMusic are tested in that order. Each gets a TaskScheduler
 * task whose doInBackground writes the URL onto the same song object and whose onSuccess hands
 * that song to SongDownloader and logs the source with EventLogger. Any other type is downloaded
 * at once with the URLs it already carries. The song is shared state: the background step mutates
 * it and the success step reads it.
 */
package com.norrarel.music.utils;

import android.text.TextUtils;

import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.model.NetMusic;
import com.norrarel.music.model.QQMusicBean;
import com.norrarel.music.model.YTubeModel;
import com.norrarel.music.qqsearch.QqSearchClient;
import com.norrarel.music.search.NetMusicSearcher;

import java.util.List;

public class DownloadUrlResolver {

    /**
     * Each resolving branch shows a toast and builds a task; nothing is downloaded until the
     * scheduler runs that task.
     */
    public static void resolveAndDownload(final SongInfo song) {
        com.silencedut.taskscheduler.Task task;
        if (song instanceof YTubeModel) {
            ToastUtils.showToast("Parsing download address ...");
            // parse download url
            task = new com.silencedut.taskscheduler.Task() {
                @Override
                public Object doInBackground() throws InterruptedException {
                    return fetchYoutubeUrl();
                }

                @Override
                public void onSuccess(Object o) {
                    // doInBackground here always returns a String and never null, so the cast
                    // holds.
                    saveYoutubeSong((String)o);
                }

                // Takes the first entry of getAudioStreams() and falls back to the first of getVideoOnlyStreams().
                // Returns "" when both lists are null or empty, or when anything is thrown, since
                // Throwable is caught.
                private String fetchYoutubeUrl() {
                    try {
                        org.schabi.newpipe.extractor.stream.StreamInfo
                                extractor = org.schabi.newpipe.extractor.stream.StreamInfo.getInfo(
                                        org.schabi.newpipe.extractor.NewPipe.getService(0), ((YTubeModel)song).url);

                        List<org.schabi.newpipe.extractor.stream.AudioStream>
                                preferredStreams = extractor.getAudioStreams();

                        List<org.schabi.newpipe.extractor.stream.VideoStream> videoOnlyFormat = extractor.getVideoOnlyStreams();

                        String url = "";

                        if(preferredStreams != null && preferredStreams.size() > 0) {
                            url = preferredStreams.get(0).getUrl();
                        } else if(videoOnlyFormat != null && videoOnlyFormat.size() > 0) {
                            url = videoOnlyFormat.get(0).getUrl();
                        }

                        NoOpTracker.trackEvent("DownloadHandler", "onFetchPlayUrl playurl " + url);

                        return url;

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    return "";
                }

                // An empty URL, which fetchYoutubeUrl returns on any failure, ends the flow with
                // no download and no log entry. A single stream URL serves as both the play URL
                // and the download URL.
                private void saveYoutubeSong(String url) {

                    if(TextUtils.isEmpty(url)) {
                        return;
                    }

                    song.setSongUrl(url);
                    song.setDownloadUrl(url);

                    SongDownloader.downloadSong(song);
                    EventLogger.logDownload(song.getSongName(), "ytube");
                }
            };


        } else if(song instanceof QQMusicBean){
            ToastUtils.showToast("Parsing download address ...");
            task = new com.silencedut.taskscheduler.Task() {

                @Override
                public Object doInBackground() throws InterruptedException {
                    return fetchQqSong();
                }

                @Override
                public void onSuccess(Object o) {
                    saveQqSong((SongInfo) o);
                }

                // Returns the same song after QqSearchClient.setQqMusicUrl updates it, so
                // saveQqSong downloads with whatever URL that call left on the object.
                private SongInfo fetchQqSong() {
                    QqSearchClient.setQqMusicUrl(song);
                    return song;
                }

                private void saveQqSong(SongInfo songInfo) {
                    if(songInfo != null) {
                        SongDownloader.downloadSong(songInfo);
                        EventLogger.logDownload(songInfo.getSongName(), "qq");
                    }
                }
            };
        } else if(song instanceof NetMusic){
            ToastUtils.showToast("Parseing download address");
            task = new com.silencedut.taskscheduler.Task() {
                @Override
                public Object doInBackground() throws InterruptedException {
                    return fetchNetSong();
                }

                @Override
                public void onSuccess(Object o) {
                    saveNetSong((SongInfo) o);
                }

                // Both URL fields get the value from NetMusicSearcher. saveNetSong checks only the
                // song URL and skips the download when it is empty.
                private SongInfo fetchNetSong() {
                    String url = NetMusicSearcher.getSongUrl(song.getSongId());
                    song.setSongUrl(url);
                    song.setDownloadUrl(url);
                    return song;
                }

                private void saveNetSong(SongInfo songInfo) {
                    if(songInfo != null && !TextUtils.isEmpty(songInfo.getSongUrl())) {
                        SongDownloader.downloadSong(songInfo);
                        EventLogger.logDownload(songInfo.getSongName(), "netmusic");
                    }
                }
            };
        } else { // default
            // The early return is required: task stays unassigned on this path, and the shared
            // execute call below would not compile without it.
            SongDownloader.downloadSong(song);
            EventLogger.logDownload(song.getSongName(), "other");
            return;
        }

        com.silencedut.taskscheduler.TaskScheduler.execute(task);
    }
}
