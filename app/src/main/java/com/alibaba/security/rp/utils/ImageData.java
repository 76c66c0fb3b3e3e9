// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class ImageData: only the members the app calls.
package com.alibaba.security.rp.utils;

import android.os.Parcel;
import android.os.Parcelable;

/** One photo taken for verification: its file path, its gesture image url and its photo type. */
public class ImageData implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ImageDataCreator();

    private String path;
    private String gestureUrl;
    private int type;

    public ImageData(String path, String gestureUrl, int type) {
        this.path = path;
        this.gestureUrl = gestureUrl;
        this.type = type;
    }

    /** Reads the fields in the order writeToParcel wrote them. */
    ImageData(Parcel parcel) {
        this.path = parcel.readString();
        this.gestureUrl = parcel.readString();
        this.type = parcel.readInt();
    }

    public String getPath() {
        return path;
    }

    public String getGestureUrl() {
        return gestureUrl;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(gestureUrl);
        dest.writeInt(type);
    }
}
