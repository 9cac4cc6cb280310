/*
 * Mutable record of a downloaded song: display name, file path, album, artist, duration, cover,
 * numeric id, and a flag marking it as newly downloaded. The fields are public and also reachable
 * through getters and setters.
 */
package com.norrarel.music.model;

public class DownloadSong {
    /**
     * Defaults to true, so the no-arg constructor and field-by-field setup mark a song as new
     * until setIsNewDowload(false) is called.
     */
    public boolean isNewDowload = true;
    public String name;
    public String filePath;
    public String albumName;
    public String artistName;
    public long duration;
    public String songCover;
    public long songId;

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean getIsNewDowload() {
        return isNewDowload;
    }

    public String getName() {
        return name;
    }

    public String getSongCover() {
        return songCover;
    }

    public long getSongId() {
        return songId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setIsNewDowload(boolean isNewDowload) {
        this.isNewDowload = isNewDowload;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSongCover(String songCover) {
        this.songCover = songCover;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    /**
     * The argument order differs from the field order: songId comes before songCover. Because the
     * types are long and String, swapping those two arguments fails to compile rather than
     * silently mixing them.
     */
    public DownloadSong(boolean isNewDowload, String name, String filePath, String albumName, String artistName, long duration, long songId, String songCover) {
        this.isNewDowload = isNewDowload;
        this.name = name;
        this.filePath = filePath;
        this.albumName = albumName;
        this.artistName = artistName;
        this.duration = duration;
        this.songId = songId;
        this.songCover = songCover;
    }

    public DownloadSong() {
    }

}
