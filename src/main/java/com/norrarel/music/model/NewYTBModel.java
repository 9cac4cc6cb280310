/*
 * SongInfo variant with the same shape as NewSoundCoud: a cover URL, a song URL, and a url that
 * only feeds the id. The song URL is returned for both playback and download. The three strings
 * are parceled after SongInfo's fields.
 */
package com.norrarel.music.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lzx.starrysky.model.SongInfo;

import java.io.Serializable;

public class NewYTBModel extends SongInfo implements Serializable {
    public String songImgUrl;
    public String songUrl;
    public String url;


    public NewYTBModel() {
    }


    @Override
    public String getSongUrl() {
        return songUrl;
    }

    @Override
    public String getSongId() {
        if (!TextUtils.isEmpty(url))
            return String.valueOf(url.hashCode());
        return "";
    }

    @Override
    public String getSongCover() {
        return songImgUrl;
    }


    @Override
    public String getDownloadUrl() {
        return songUrl;
    }




    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.songImgUrl);
        dest.writeString(this.songUrl);
        dest.writeString(this.url);
    }

    /**
     * The read order must match writeToParcel: super, then songImgUrl, songUrl, url.
     */
    protected NewYTBModel(Parcel in) {
        super(in);
        this.songImgUrl = in.readString();
        this.songUrl = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<NewYTBModel> CREATOR = new Parcelable.Creator<NewYTBModel>() {
        @Override
        public NewYTBModel createFromParcel(Parcel source) {
            return new NewYTBModel(source);
        }

        @Override
        public NewYTBModel[] newArray(int size) {
            return new NewYTBModel[size];
        }
    };
}
