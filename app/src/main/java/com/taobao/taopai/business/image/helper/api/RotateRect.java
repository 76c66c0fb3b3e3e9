/*
 * A parcelable pair of an Android Rect and an integer angle, used as a sticker's placement and as
 * a crop region.
 */
package com.taobao.taopai.business.image.helper.api;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class RotateRect implements Parcelable {

    public Rect mRect;

    public int mAngle;

    public RotateRect() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, rect first and then angle; the two
     * methods must change together.
     */
    protected RotateRect(Parcel in) {
        mRect = in.readParcelable(Rect.class.getClassLoader());
        mAngle = in.readInt();
    }

    public static final Creator<RotateRect> CREATOR = new Creator<RotateRect>() {
        @Override
        public RotateRect createFromParcel(Parcel in) {
            return new RotateRect(in);
        }

        @Override
        public RotateRect[] newArray(int size) {
            return new RotateRect[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null mRect is written as a null parcelable and comes back as null.
        dest.writeParcelable(mRect, flags);
        dest.writeInt(mAngle);
    }
}
