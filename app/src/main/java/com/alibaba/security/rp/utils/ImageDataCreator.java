/*
 * Parcelable.Creator that rebuilds ImageData objects from a Parcel through the ImageData(Parcel)
 * constructor and allocates typed ImageData arrays for Parcelable.
 */
package com.alibaba.security.rp.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ImageData creator
 */
final class ImageDataCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createImageData(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newImageDataArray(size);
    }

    public ImageData createImageData(Parcel parcel) {
        return new ImageData(parcel);
    }

    public ImageData[] newImageDataArray(int size) {
        // Every slot starts null.
        return new ImageData[size];
    }
}
