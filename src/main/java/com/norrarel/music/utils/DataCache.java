package com.norrarel.music.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects kept with an expiry, one file each under the app's cache dir, so they survive a restart.
 * A file holds the expiry time (ms) followed by the serialized object.
 */
public class DataCache {
    private static DataCache instance;
    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
    }

    public static synchronized DataCache get(Context context) {
        if (instance == null) {
            instance = new DataCache(new File(context.getCacheDir(), "DataCache"));
        }
        return instance;
    }

    private File fileFor(String key) {
        return new File(dir, String.valueOf(String.valueOf(key).hashCode()));
    }

    /**
     * Returns null when nothing is stored under the key, it has expired or it cannot be read.
     */
    public Object getAsObject(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            if (System.currentTimeMillis() > in.readLong()) {
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, Serializable value, int seconds) {
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileFor(key)))) {
            out.writeLong(System.currentTimeMillis() + seconds * 1000L);
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
