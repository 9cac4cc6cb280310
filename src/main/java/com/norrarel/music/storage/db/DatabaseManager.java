package com.norrarel.music.storage.db;

import android.content.Context;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao.DaoMaster;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao.DaoSession;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao.DownloadSongDao;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao.SearchHistoryDao;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao.SuggestionStoreDao;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.model.DownloadSong;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * init must run before any DAO getter; until then they return null.
 */
public class DatabaseManager {

    private SearchHistoryDao searchHistoryDao;
    private SuggestionStoreDao suggestionStoreDao;
    private DownloadSongDao downloadSongDao;

    private DatabaseManager() {
    }

    /**
     * Created on the first getInstance call; JVM class initialization runs this once.
     */
    private static class Holder {
        private static DatabaseManager instance = new DatabaseManager();
    }

    public static DatabaseManager getInstance() {
        return Holder.instance;
    }

    /**
     * A getSongId that is not a decimal number (YouTube urls, QQ song mids) is stored as its hash.
     */
    public static DownloadSong toDownloadSong(SongInfo songInfo) {
        return new DownloadSong(true, songInfo.getSongName(), songInfo.getSongUrl(),
                songInfo.getAlbumName(), songInfo.getArtist(), songInfo.getDuration(),
                songInfo.getSongId().matches("-?\\d{1,18}") ? Long.parseLong(songInfo.getSongId()) : songInfo.getSongId().hashCode(), songInfo.getSongCover());
    }

    /**
     * Null in gives null out; an empty list gives an empty list. The stored file path becomes the
     * song URL.
     */
    public static ArrayList<SongInfo> toSongInfos(List<DownloadSong> downloadSongs) {
        if (downloadSongs == null) {
            return null;
        }
        final ArrayList<SongInfo> songInfos = new ArrayList<>();
        for (final DownloadSong downloadSong : downloadSongs) {
            final SongInfo songInfo = new SongInfo();
            songInfo.setSongId(String.valueOf(downloadSong.songId));
            songInfo.setSongName(downloadSong.name);
            songInfo.setArtist(downloadSong.artistName);
            songInfo.setAlbumName(downloadSong.albumName);
            songInfo.setSongUrl(downloadSong.filePath);
            songInfo.setSongCover(downloadSong.getSongCover());
            songInfo.setDuration(downloadSong.duration);
            songInfos.add(songInfo);
        }
        return songInfos;
    }

    /**
     * Opens the database named "database". Each call makes a new session and replaces all three
     * DAOs, so call it once at startup.
     */
    public void init(Context context) {
        Database helper = new DaoMaster.DevOpenHelper(context, "database").getWritableDb();
        DaoMaster daoMaster = new DaoMaster(helper);
        DaoSession newSession = daoMaster.newSession();
        downloadSongDao = newSession.getDownloadSongDao();
        suggestionStoreDao = newSession.getSuggestionStoreDao();
        searchHistoryDao = newSession.getSearchHistoryDao();
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public SuggestionStoreDao getSuggestionStoreDao() {
        return suggestionStoreDao;
    }

    public DownloadSongDao getDownloadSongDao() {
        return downloadSongDao;
    }
}
