/*
 * Holds one parsed upgrade response, which travels to UpgradeDialogActivity as an Intent extra and
 * as saved state. Fields go into and come out of the Parcel in one fixed order: two ints, five
 * strings, then the long.
 */
package com.fensatra.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

public class UpgradeBean implements Parcelable {
    /**
     * UpgradeManager shows the dialog only when this is 0.
     */
    public int code;
    /**
     * A value of 1 makes the dialog mandatory: UpgradeDialogActivity hides its close and cancel
     * controls and ignores the back key.
     */
    public int force;
    public String name;
    public String description;
    public String packageName;
    public String iconUrl;
    public String clientId;
    /**
     * Milliseconds; UpgradeManager stores it as the new check interval only when it is above 0.
     */
    public long intervalTime;

    public UpgradeBean() {

    }

    protected UpgradeBean(Parcel in) {
        code = in.readInt();
        force = in.readInt();
        name = in.readString();
        description = in.readString();
        packageName = in.readString();
        iconUrl = in.readString();
        clientId = in.readString();
        intervalTime = in.readLong();
    }

    public static final Creator<UpgradeBean> CREATOR = new Creator<UpgradeBean>() {
        @Override
        public UpgradeBean createFromParcel(Parcel in) {
            return new UpgradeBean(in);
        }

        @Override
        public UpgradeBean[] newArray(int size) {
            return new UpgradeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(force);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(packageName);
        dest.writeString(iconUrl);
        dest.writeString(clientId);
        dest.writeLong(intervalTime);
    }
}
