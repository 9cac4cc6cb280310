/*
 * Builds one DAO per table for a single session from the master's shared configs. The constructor
 * clones each config and gives the clone the requested identity scope. It then builds the DAOs
 * with those clones and this session, and ties each DAO to an entity class for the base session's
 * generic calls. Cloning keeps every session's entity cache separate and leaves the master's
 * configs unchanged.
 */
package com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao;

import com.norrarel.music.model.DownloadSong;
import com.norrarel.music.model.Music;
import com.norrarel.music.storage.db.SearchHistoryEntry;
import com.norrarel.music.storage.db.SuggestionEntry;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAOs of this schema.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig suggestionStoreDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig downloadSongDaoConfig;
    private final DaoConfig musicDaoConfig;

    private final SuggestionStoreDao suggestionStoreDao;
    private final SearchHistoryDao searchHistoryDao;
    private final DownloadSongDao downloadSongDao;
    private final MusicDao musicDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(db);

        // Each config is taken through clone() on its map entry and given type before any DAO
        // is built, because every DAO constructor receives its config.
        suggestionStoreDaoConfig = map.get(SuggestionStoreDao.class).clone();
        // With IdentityScopeType.None no cache is set up, so every load builds a new object.
        suggestionStoreDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = map.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        downloadSongDaoConfig = map.get(DownloadSongDao.class).clone();
        downloadSongDaoConfig.initIdentityScope(type);

        musicDaoConfig = map.get(MusicDao.class).clone();
        musicDaoConfig.initIdentityScope(type);

        suggestionStoreDao = new SuggestionStoreDao(suggestionStoreDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        downloadSongDao = new DownloadSongDao(downloadSongDaoConfig, this);
        musicDao = new MusicDao(musicDaoConfig, this);

        // These pairs decide which DAO serves generic calls such as insert(entity), which are
        // looked up by the entity's class.
        registerDao(SearchHistoryEntry.class, suggestionStoreDao);
        registerDao(SuggestionEntry.class, searchHistoryDao);
        registerDao(DownloadSong.class, downloadSongDao);
        registerDao(Music.class, musicDao);
    }
    
    /**
     * The getters return the instances built in the constructor, which live as long as the
     * session.
     */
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
