/*
 * SongInfo subclass that adds four public string fields, callBack, url, refererUrl and pageToken,
 * and carries them through a Parcel after the superclass state.
 */
package com.norrarel.music.model;

import android.os.Parcel;

import com.lzx.starrysky.model.SongInfo;

public class YTubeModel extends SongInfo {
    public String callBack;
    public String url;
    public String refererUrl;
    public String pageToken;
    public YTubeModel() {
    }
    /**
     * Must read the superclass state first and then the four strings in the order writeToParcel
     * writes them, or the values land in the wrong fields.
     */
    protected YTubeModel(Parcel in) {
        super(in);
        callBack = in.readString();
        url = in.readString();
        refererUrl = in.readString();
        pageToken = in.readString();
    }

    /**
     * Android rebuilds parcelled objects through this CREATOR, returning a YTubeModel instead of a
     * plain SongInfo.
     */
    public static final Creator<YTubeModel> CREATOR = new Creator<YTubeModel>() {
        @Override
        public YTubeModel createFromParcel(Parcel in) {
            return new YTubeModel(in);
        }

        @Override
        public YTubeModel[] newArray(int size) {
            return new YTubeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(callBack);
        dest.writeString(url);
        dest.writeString(refererUrl);
        dest.writeString(pageToken);
    }
}
