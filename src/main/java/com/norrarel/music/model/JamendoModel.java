/*
 * Represents a Jamendo track listing: name, tags, image resource and type describe the list, and
 * results holds the tracks as Content entries. JamendoDeserializer fills results from the API's
 * JSON, and both the model and each Content can be parceled or Java-serialized. Content maps
 * Jamendo's field names onto the SongInfo getters, so a player gets audio as the song URL,
 * audiodownload as the download URL, and a hash of either as the song id.
 */
package com.norrarel.music.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lzx.starrysky.model.SongInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class JamendoModel implements Parcelable, Serializable {
    public String name, tags;
    public int imageRes;
    public int type;
    /**
     * The list is typed as SongInfo, but the parcel constructor can only rebuild Content items.
     * Only Content should be added if the model will be parceled.
     */
    public ArrayList<SongInfo> results = new ArrayList<>();

    public JamendoModel() {
    }

    public JamendoModel(String name, String tags, int imageRes, int type) {
        this.name = name;
        this.tags = tags;
        this.imageRes = imageRes;
        this.type = type;
    }

    /**
     * The read order mirrors writeToParcel: type, name, imageRes, tags, then the typed list.
     */
    protected JamendoModel(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.imageRes = in.readInt();
        this.tags = in.readString();
        // The items are Content, which writes more than SongInfo, so they are read back as Content.
        this.results = new ArrayList<SongInfo>(in.createTypedArrayList(Content.CREATOR));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeInt(this.imageRes);
        dest.writeString(this.tags);
        dest.writeTypedList(this.results);
    }

    public static final Creator<JamendoModel> CREATOR = new Creator<JamendoModel>() {
        @Override
        public JamendoModel createFromParcel(Parcel source) {
            return new JamendoModel(source);
        }

        @Override
        public JamendoModel[] newArray(int size) {
            return new JamendoModel[size];
        }
    };

    /**
     * Gson fills the public fields reflectively from JSON keys of the same names, such as
     * artist_name and audiodownload, because none carries a SerializedName annotation.
     */
    public static class Content extends SongInfo implements Serializable {
        public String artist_id, artist_name, artist_idstr, name;
        public String album_name, album_id, license_ccurl;
        public int position;
        public String releasedate, album_image;
        public String audio, audiodownload;
        public String shorturl, shareurl, image, lyrics;


        public Content() {

        }

        protected Content(Parcel in) {
            // SongInfo's fields come first, matching writeToParcel, which calls super before
            // writing its own fields. The remaining reads must keep the exact order of the writes
            // below.
            super(in);
            this.name = in.readString();
            this.artist_id = in.readString();
            this.artist_name = in.readString();
            this.artist_idstr = in.readString();
            this.album_name = in.readString();
            this.album_id = in.readString();
            this.license_ccurl = in.readString();
            this.position = in.readInt();
            this.releasedate = in.readString();
            this.album_image = in.readString();
            this.audio = in.readString();
            this.audiodownload = in.readString();
            this.shorturl = in.readString();
            this.shareurl = in.readString();
            this.image = in.readString();
            this.lyrics = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.name);
            dest.writeString(this.artist_id);
            dest.writeString(this.artist_name);
            dest.writeString(this.artist_idstr);
            dest.writeString(this.album_name);
            dest.writeString(this.album_id);
            dest.writeString(this.license_ccurl);
            dest.writeInt(this.position);
            dest.writeString(this.releasedate);
            dest.writeString(this.album_image);
            dest.writeString(this.audio);
            dest.writeString(this.audiodownload);
            dest.writeString(this.shorturl);
            dest.writeString(this.shareurl);
            dest.writeString(this.image);
            dest.writeString(this.lyrics);
        }

        public static final Creator<Content> CREATOR = new Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel source) {
                return new Content(source);
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };

        @Override
        public String getSongUrl() {
            return audio;
        }

        @Override
        public String getSongId() {
            // The id is the decimal hashCode of audio, else of audiodownload, else an empty
            // string. hashCode can be negative, so ids like -1234 occur, and equal URLs always
            // give equal ids.
            if (!TextUtils.isEmpty(audio))
                return String.valueOf(audio.hashCode());
            else if (!TextUtils.isEmpty(audiodownload))
                return String.valueOf(audiodownload.hashCode());
            return "";
        }

        @Override
        public String getSongCover() {
            return image;
        }

        @Override
        public String getSongName() {
            return name;
        }

        @Override
        public String getDownloadUrl() {
            return audiodownload;
        }

        @Override
        public String getArtist() {
            return artist_name;
        }

        public String getCCUrl() {
            return license_ccurl;
        }

        public String getLyrics() {
            return lyrics;
        }

        @Override
        public String getAlbumName() {
            return album_name;
        }

        public String getReleaseDate() {
            return releasedate;
        }


        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

    }

}
