package com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao;

import android.content.Context;
import android.util.Log;

import org.O00000Oo.O000000o.O00000Oo.O00000o_2;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends org.O00000Oo.O000000o.O00000Oo_2 {
    /**
     * All four tables are created at this version. DevOpenHelper's upgrade drops and recreates
     * every one of them, and stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.O00000Oo.O000000o.O000000o.O000000o_2 db, boolean ifNotExists) {
        SuggestionStoreDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        DownloadSongDao.createTable(db, ifNotExists);
        MusicDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.O00000Oo.O000000o.O000000o.O000000o_2 db, boolean ifExists) {
        SuggestionStoreDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        DownloadSongDao.dropTable(db, ifExists);
        MusicDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.O00000Oo.O000000o.O000000o.O00000Oo_2 {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void O000000o(org.O00000Oo.O000000o.O000000o.O000000o_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false here, so table creation fails if any of the four tables already
            // exists.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void O000000o(org.O00000Oo.O000000o.O000000o.O000000o_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps a missing table from stopping the upgrade. O000000o(db) then
            // rebuilds all tables empty.
            dropAllTables(db, true);
            O000000o(db);
        }
    }

    public DaoMaster(org.O00000Oo.O000000o.O000000o.O000000o_2 db) {
        super(db, SCHEMA_VERSION);
        // Registers the same four DAO classes that createAllTables and dropAllTables handle.
        O000000o(SuggestionStoreDao.class);
        O000000o(SearchHistoryDao.class);
        O000000o(DownloadSongDao.class);
        O000000o(MusicDao.class);
    }
    
    public com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao.DaoSession newSession() {
        return new com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao.DaoSession(O000000o, O00000o_2.Session, O00000o0);
    }
    
}
