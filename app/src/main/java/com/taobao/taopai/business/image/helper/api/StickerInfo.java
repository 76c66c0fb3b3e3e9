/*
 * A parcelable sticker entry that pairs a sticker id with its rotated rectangle.
 */
package com.taobao.taopai.business.image.helper.api;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerInfo implements Parcelable {

    public RotateRect mRotateRect;

    public String stickerId;

    /**
     * Only the Parcel constructor exists, so instances are created by CREATOR when unparcelling.
     * Fields are read in the same order writeToParcel writes them.
     */
    protected StickerInfo(Parcel in) {
        mRotateRect = in.readParcelable(RotateRect.class.getClassLoader());
        stickerId = in.readString();
    }

    public static final Creator<StickerInfo> CREATOR = new Creator<StickerInfo>() {
        @Override
        public StickerInfo createFromParcel(Parcel in) {
            return new StickerInfo(in);
        }

        @Override
        public StickerInfo[] newArray(int size) {
            return new StickerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mRotateRect may be null; writeParcelable stores a null marker for it.
        dest.writeParcelable(mRotateRect, flags);
        dest.writeString(stickerId);
    }
}
