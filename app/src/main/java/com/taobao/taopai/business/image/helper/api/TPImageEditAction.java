/*
 * A parcelable record of one image edit step, whose mActionType selects filter, sticker or crop.
 * Only the field matching that type is meaningful, yet all four fields are always written and read
 * in the same fixed order. A list of these records carries a whole editing session across a
 * Parcel.
 */
package com.taobao.taopai.business.image.helper.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 所有可能的编辑都通过这个Action表示，需要应用的信息在这里保存
 */
public class TPImageEditAction implements Parcelable {

    /**
     * Values stored in mActionType. Each one picks which of mFilterId, mStickerInfo or mCropRect
     * applies.
     */
    public static final int ACTION_TYPE_FILTER = 1;
    public static final int ACTION_TYPE_STICKER = 2;
    public static final int ACTION_TYPE_CROP = 3;


    // action type
    public int mActionType;
    // filter
    public int mFilterId;
    // sticker
    public StickerInfo mStickerInfo;
    // crop
    public RotateRect mCropRect;


    //----------------------------------------- construct --------------------------------------------

    public TPImageEditAction(int actionType) {
        // mCropRect starts as an empty RotateRect with a null rect and angle 0, so it is never
        // null on a new action. mStickerInfo stays null and mFilterId stays 0 until set.
        this.mActionType = actionType;
        mCropRect = new RotateRect();
    }


    /**
     * The read order must match writeToParcel: type, filter id, sticker, crop rect.
     */
    protected TPImageEditAction(Parcel in) {
        mActionType = in.readInt();
        mFilterId = in.readInt();
        mStickerInfo = in.readParcelable(StickerInfo.class.getClassLoader());
        mCropRect = in.readParcelable(RotateRect.class.getClassLoader());
    }

    public static final Creator<TPImageEditAction> CREATOR = new Creator<TPImageEditAction>() {
        @Override
        public TPImageEditAction createFromParcel(Parcel in) {
            return new TPImageEditAction(in);
        }

        @Override
        public TPImageEditAction[] newArray(int size) {
            return new TPImageEditAction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mActionType);
        dest.writeInt(mFilterId);
        // A null sticker is written as a null parcelable, so filter and crop actions parcel
        // without one.
        dest.writeParcelable(mStickerInfo, flags);
        dest.writeParcelable(mCropRect, flags);
    }
}
