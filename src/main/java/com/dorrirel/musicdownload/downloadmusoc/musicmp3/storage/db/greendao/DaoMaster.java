/*
 * Sets up the SQLite schema for four greenDAO tables and opens sessions on it. Static helpers
 * create or drop every table; OpenHelper creates them when the database is first made, and
 * DevOpenHelper drops and recreates them when the version rises. A DaoMaster wraps an opened
 * Database and registers each DAO class so a DaoConfig is kept per class. newSession passes those
 * configs to a fresh DaoSession, so the order is: open through a helper, build a DaoMaster, then
 * call newSession.
 */
package com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the helper and AbstractDaoMaster; raising it makes an existing database go
     * through onUpgrade, which with DevOpenHelper deletes all stored rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SuggestionStoreDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        DownloadSongDao.createTable(db, ifNotExists);
        MusicDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SuggestionStoreDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        DownloadSongDao.dropTable(db, ifExists);
        MusicDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false fits a brand-new database, where no table exists yet; an existing table would
            // make execSQL throw.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps a missing table from stopping the upgrade. onCreate(db) then
            // rebuilds all tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each class registered here gets an entry in daoConfigMap; DaoSession looks entries up by
     * class and clones them, so a DAO left out here would fail there.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SuggestionStoreDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(DownloadSongDao.class);
        registerDaoClass(MusicDao.class);
    }
    
    /**
     * Session scope caches entities by key, so loading the same row twice in one session returns
     * the same object.
     */
    public com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao.DaoSession newSession() {
        return new com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao.DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao.DaoSession newSession(IdentityScopeType type) {
        return new com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao.DaoSession(db, type, daoConfigMap);
    }
    
}
