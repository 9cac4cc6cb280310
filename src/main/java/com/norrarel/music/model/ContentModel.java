/*
 * Holds a titled list of songs plus a list-type code and a drawable resource id, and can be
 * parceled or Java-serialized. The type constants classify the list, and getJameodoOrder maps the
 * type to a sort key string.
 */
package com.norrarel.music.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lzx.starrysky.model.SongInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentModel implements Parcelable, Serializable {

    //list item type
    public static final int NEW_TYPE = 1;
    public static final int HOT_TYPE = 2;
    public static final int TOP_LISTEN_TYPE = 3;
    public static final int INSTRUMENT_TYPE = 4;
    public static final int GENRES_TYPE = 5;
    public static final int TOP_50_TYPE = 6;
    public static final int NEW_HOT_TYPE = 7;

    public String title;
    public ArrayList<SongInfo> songList = new ArrayList<SongInfo>();
    public int type;

    public int imgDrawable;

    public ContentModel() {
    }

    protected ContentModel(Parcel in) {
        this.title = in.readString();
        // Fields are read in the order writeToParcel writes them: title, songList, type,
        // imgDrawable. Changing one side without the other corrupts every field after the change.
        this.songList = in.readArrayList(SongInfo.class.getClassLoader());
        this.type = in.readInt();
        this.imgDrawable = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeList(this.songList);
        dest.writeInt(this.type);
        dest.writeInt(this.imgDrawable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContentModel> CREATOR = new Creator<ContentModel>() {
        @Override
        public ContentModel createFromParcel(Parcel source) {
            return new ContentModel(source);
        }

        @Override
        public ContentModel[] newArray(int size) {
            return new ContentModel[size];
        }
    };

    /**
     * TOP_LISTEN_TYPE gives listens_total and NEW_TYPE gives downloads_total. HOT_TYPE and every
     * other value, including 4 to 7 or an unset 0, fall through to popularity_total.
     */
    public String getJameodoOrder() {
        switch (type) {
            case ContentModel.TOP_LISTEN_TYPE:
                return "listens_total";
            case ContentModel.HOT_TYPE:
                return "popularity_total";
            case ContentModel.NEW_TYPE:
                return "downloads_total";
            default:
                return "popularity_total";
        }
    }

}
