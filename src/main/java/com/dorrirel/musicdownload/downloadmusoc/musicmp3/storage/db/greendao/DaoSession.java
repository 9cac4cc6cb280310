package com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao;

import com.norrarel.music.model.DownloadSong;
import com.norrarel.music.model.Music;
import com.norrarel.music.storage.db.SearchHistoryEntry;
import com.norrarel.music.storage.db.SuggestionEntry;

import java.util.Map;

import org.O00000Oo.O000000o.O00000Oo.O00000o_2;
import org.O00000Oo.O000000o.O00000o0_2;

/**
 * Holds the DAOs of this schema.
 */
public class DaoSession extends O00000o0_2 {

    private final org.O00000Oo.O000000o.O00000o0.O000000o_2 suggestionStoreDaoConfig;
    private final org.O00000Oo.O000000o.O00000o0.O000000o_2 searchHistoryDaoConfig;
    private final org.O00000Oo.O000000o.O00000o0.O000000o_2 downloadSongDaoConfig;
    private final org.O00000Oo.O000000o.O00000o0.O000000o_2 musicDaoConfig;

    private final SuggestionStoreDao suggestionStoreDao;
    private final SearchHistoryDao searchHistoryDao;
    private final DownloadSongDao downloadSongDao;
    private final MusicDao musicDao;

    /**
     * map must hold an entry for each of the four DAO classes. For a missing class, map.get
     * returns null and this constructor throws NullPointerException.
     */
    public DaoSession(org.O00000Oo.O000000o.O000000o.O000000o_2 db, O00000o_2 type, Map<Class<? extends org.O00000Oo.O000000o.O000000o_2<?, ?>>, org.O00000Oo.O000000o.O00000o0.O000000o_2> map) {
        super(db);

        // Each config is taken through O000000o() on its map entry and given type before any DAO
        // is built, because every DAO constructor receives its config.
        suggestionStoreDaoConfig = map.get(SuggestionStoreDao.class).O000000o();
        suggestionStoreDaoConfig.O000000o(type);

        searchHistoryDaoConfig = map.get(SearchHistoryDao.class).O000000o();
        searchHistoryDaoConfig.O000000o(type);

        downloadSongDaoConfig = map.get(DownloadSongDao.class).O000000o();
        downloadSongDaoConfig.O000000o(type);

        musicDaoConfig = map.get(MusicDao.class).O000000o();
        musicDaoConfig.O000000o(type);

        suggestionStoreDao = new SuggestionStoreDao(suggestionStoreDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        downloadSongDao = new DownloadSongDao(downloadSongDaoConfig, this);
        musicDao = new MusicDao(musicDaoConfig, this);

        // Entity classes are paired with DAOs exactly as written. SearchHistoryEntry goes to
        // suggestionStoreDao, and SuggestionEntry goes to searchHistoryDao, whose rows are
        // SuggestionEntry.
        O000000o(SearchHistoryEntry.class, suggestionStoreDao);
        O000000o(SuggestionEntry.class, searchHistoryDao);
        O000000o(DownloadSong.class, downloadSongDao);
        O000000o(Music.class, musicDao);
    }
    
    public SuggestionStoreDao getSuggestionStoreDao() {
        return suggestionStoreDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public DownloadSongDao getDownloadSongDao() {
        return downloadSongDao;
    }

}
