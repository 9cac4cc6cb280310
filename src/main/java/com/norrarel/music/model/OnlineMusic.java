/*
 * Gson model for an online song entry: album title, small and large picture links, an artist uid,
 * artist name, song id, title and a lyric link, all strings. Each field is bound by a
 * SerializedName equal to its own name, so renaming a Java field keeps the JSON mapping intact.
 * Getters and setters expose every field, and none is derived or checked.
 */
package com.norrarel.music.model;

import com.google.gson.annotations.SerializedName;

public class OnlineMusic {

    /**
     * Keys absent from the JSON leave the matching field null.
     */
    @SerializedName("album_title")
    private String album_title;
    @SerializedName("pic_small")
    private String pic_small;
    @SerializedName("pic_big")
    private String pic_big;
    @SerializedName("ting_uid")
    private String ting_uid;
    @SerializedName("artist_name")
    private String artist_name;
    @SerializedName("song_id")
    private String song_id;
    @SerializedName("title")
    private String title;
    @SerializedName("lrclink")
    private String lrclink;

    public String getAlbum_title() {
        return album_title;
    }

    public String getPic_small() {
        return pic_small;
    }

    public String getPic_big() {
        return pic_big;
    }

    public String getTing_uid() {
        return ting_uid;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public String getSong_id() {
        return song_id;
    }

    public String getTitle() {
        return title;
    }

    public String getLrclink() {
        return lrclink;
    }

    public void setAlbum_title(String album_title) {
        this.album_title = album_title;
    }

    public void setPic_small(String pic_small) {
        this.pic_small = pic_small;
    }

    public void setPic_big(String pic_big) {
        this.pic_big = pic_big;
    }

    public void setTing_uid(String ting_uid) {
        this.ting_uid = ting_uid;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLrclink(String lrclink) {
        this.lrclink = lrclink;
    }
}
