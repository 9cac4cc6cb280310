/*
 * Gson model for a download response. Its bitrate object carries a file duration and a file link,
 * each bound by its JSON key and exposed through getters and setters.
 */
package com.norrarel.music.model;

import com.google.gson.annotations.SerializedName;

public class DownloadInfo {

    /**
     * bitrate
     */

    @SerializedName("bitrate")
    private Bitrate bitrate;

    public Bitrate getBitrate() {
        return bitrate;
    }

    public void setBitrate(Bitrate bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * Filled from the bitrate key. A missing key leaves bitrate null, so callers of getBitrate
     * must check for null before reading the link.
     */
    public static class Bitrate {
        @SerializedName("file_duration")
        private int file_duration;
        @SerializedName("file_link")
        private String file_link;

        public int getFile_duration() {
            return file_duration;
        }

        public String getFile_link() {
            return file_link;
        }

        public void setFile_duration(int file_duration) {
            this.file_duration = file_duration;
        }

        public void setFile_link(String file_link) {
            this.file_link = file_link;
        }
    }
}
