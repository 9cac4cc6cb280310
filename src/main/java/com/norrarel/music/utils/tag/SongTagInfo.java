/*
 * Holds four package-private values that TagWriter reads directly. From outside this package they
 * can only be set through the nested builder.
 */
package com.norrarel.music.utils.tag;

import android.graphics.Bitmap;

/**
 * The tags TagWriter writes into a song file; a null value leaves that tag out.
 */
public class SongTagInfo {
    Bitmap cover;
    String title;
    String artist;
    String album;

    public static class SongTagInfoBuilder {
        /**
         * The builder fills this one instance, and build returns that same instance. Setters
         * called after build therefore still change it, and any value never set stays null.
         */
        private final SongTagInfo info = new SongTagInfo();

        public SongTagInfoBuilder cover(Bitmap cover) {
            info.cover = cover;
            return this;
        }

        public SongTagInfoBuilder title(String title) {
            info.title = title;
            return this;
        }

        public SongTagInfoBuilder artist(String artist) {
            info.artist = artist;
            return this;
        }

        public SongTagInfoBuilder album(String album) {
            info.album = album;
            return this;
        }

        public SongTagInfo build() {
            return info;
        }
    }
}
