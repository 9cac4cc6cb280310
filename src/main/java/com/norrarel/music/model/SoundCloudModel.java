/*
 * Maps a SoundCloud track JSON object onto the SongInfo shape the player library works with. Gson
 * fills the fields by name, with stream_url and artwork_url renamed through SerializedName, and
 * the overridden SongInfo getters derive their values from those fields instead of from the
 * superclass state. The id feeds the song id and both playback URLs, and the nested user supplies
 * the artist. Parcel support writes the superclass state first and then this class's fields in a
 * fixed order, which the Parcel constructor reads back in the same order.
 */
package com.norrarel.music.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lzx.starrysky.model.SongInfo;

import java.io.Serializable;

public class SoundCloudModel extends SongInfo implements Serializable {
    /**
     * Numeric track id; getSongId turns it into text, so 42 becomes "42", and both URL getters
     * append it to their query string.
     */
    public long           id;
    @SerializedName("stream_url")
    private String            mStreamURL;
    @SerializedName("artwork_url")
    private String            mArtworkURL;
    private String            created_at;
    /**
     * Nested object that may be absent in the JSON; getArtist then returns an empty string rather
     * than null.
     */
    private User              user;
    public String             title;

    @Override
    public String getSongName() {
        return title;
    }

    @Override
    public String getAlbumName() {
        // Returns the four-letter text "NULL", not a null reference, so callers always get a
        // non-null album name.
        return "NULL";
    }

    @Override
    public String getArtist() {
        return user != null ? user.username : "";
    }

    @Override
    public String getSongId() {
        return String.valueOf(id);
    }

    @Override
    public String getSongUrl() {
        // The URL is the fixed query with the id appended, so id 42 yields a URL ending in
        // "&id=42".
        return "http://sc-proxy.example/api/sc.php?client_id=YOUR_SOUNDCLOUD_CLIENT_ID&id=" + id;
    }

    @Override
    public String getDownloadUrl() {
        // Same URL as getSongUrl, so downloading and streaming use one address.
        return "http://sc-proxy.example/api/sc.php?client_id=YOUR_SOUNDCLOUD_CLIENT_ID&id=" + id;
    }

    @Override
    public String getSongCover() {
        return mArtworkURL;
    }

    public SoundCloudModel() {
    }
    /**
     * Reads must mirror writeToParcel exactly: superclass state first, then stream URL, artwork
     * URL, created_at, user, title and id; changing the order on one side only would misread every
     * later field.
     */
    protected SoundCloudModel(Parcel in) {
        super(in);
        mStreamURL = in.readString();
        mArtworkURL = in.readString();
        created_at = in.readString();
        // The User class loader is passed so the nested Parcelable can be rebuilt.
        user = in.readParcelable(User.class.getClassLoader());
        title = in.readString();
        id = in.readLong();
    }

    /**
     * Android rebuilds parcelled objects through this public static CREATOR, which yields a
     * SoundCloudModel rather than a plain SongInfo.
     */
    public static final Creator<SoundCloudModel> CREATOR = new Creator<SoundCloudModel>() {
        @Override
        public SoundCloudModel createFromParcel(Parcel in) {
            return new SoundCloudModel(in);
        }

        @Override
        public SoundCloudModel[] newArray(int size) {
            return new SoundCloudModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mStreamURL);
        dest.writeString(mArtworkURL);
        dest.writeString(created_at);
        dest.writeParcelable(user, flags);
        dest.writeString(title);
        dest.writeLong(id);
    }


    /**
     * Carries only the username; it is Parcelable so it can nest in the parent's parcel and
     * Serializable so the parent stays serializable.
     */
    public static class User implements Parcelable, Serializable {
        public String username;

        public User() {
        }

        protected User(Parcel in) {
            username = in.readString();
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(username);
        }
    }
}
