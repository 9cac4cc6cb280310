/*
 * Carries one recommended app entry (icon URL, title, description, package name, weight) that can
 * travel in a Parcel or through Java serialization. The parcel constructor reads fields in the
 * same order writeToParcel writes them, so the two must change together. Equality looks only at
 * the package name.
 */
package com.dalmetec.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Recommend implements Parcelable, Serializable {
    public String icon_url;
    public String title;
    public String description;
    public String package_name;
    public int weight;

    public Recommend() {
    }

    /**
     * Reads the four strings and then the int in the order writeToParcel wrote them. Reordering
     * either side silently shifts values between fields.
     */
    protected Recommend(Parcel in) {
        icon_url = in.readString();
        title = in.readString();
        description = in.readString();
        package_name = in.readString();
        weight = in.readInt();
    }

    public static final Creator<Recommend> CREATOR = new Creator<Recommend>() {
        @Override
        public Recommend createFromParcel(Parcel in) {
            return new Recommend(in);
        }

        @Override
        public Recommend[] newArray(int size) {
            return new Recommend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon_url);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(package_name);
        dest.writeInt(weight);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof Recommend) {
            Recommend recommend = (Recommend) obj;
            // Two entries with the same package name are equal whatever their other fields, so
            // ArrayList.contains or indexOf on such entries matches by package alone.
            return recommend.package_name.equals(package_name);
        }
        return false;
    }
}
