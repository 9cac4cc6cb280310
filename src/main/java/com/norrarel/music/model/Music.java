/*
 * Holds one song's fields as passed to the constructor; afterwards only id can change, through
 * setId, so a DAO can record the row id it got. Every other field has a getter and no setter, and
 * no field is checked on the way in.
 */
package com.norrarel.music.model;

/**
 * A song stored by MusicDao (table "SystemMessage"); id is null until the row is inserted.
 */
public class Music {
    private Long id;
    private int type;
    private long songId;
    private String title;
    private String artist;
    private String album;
    private long albumId;
    private String coverPath;
    private long duration;
    private String path;
    private String fileName;
    private long fileSize;

    /**
     * Arguments follow the field order; a null id marks a song not yet stored.
     */
    public Music(Long id, int type, long songId, String title, String artist, String album, long albumId,
                 String coverPath, long duration, String path, String fileName, long fileSize) {
        this.id = id;
        this.type = type;
        this.songId = songId;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.coverPath = coverPath;
        this.duration = duration;
        this.path = path;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public long getSongId() {
        return songId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }
}
