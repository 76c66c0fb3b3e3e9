/*
 * Carries a video type's code, display name and size from an MTOP response, and can be passed
 * between Android components as a Parcelable.
 */
package com.alibaba.wireless.video.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VideoTypeModel implements IMTOPDataObject, Parcelable {
    public String videoType;
    public String videoTypeName;
    public String videoTypeSize;



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds videoType and then videoTypeSize; the Parcel constructor must read them
        // in this order.
        dest.writeString(videoType);
        dest.writeString(videoTypeSize);
    }

    public VideoTypeModel(){}

    protected VideoTypeModel(Parcel in) {
        videoType = in.readString();
        videoTypeSize = in.readString();
    }

    /**
     * CREATOR is the static field that Android's Parcelable contract looks up to rebuild instances
     * and arrays.
     */
    public static final Creator<VideoTypeModel> CREATOR = new Creator<VideoTypeModel>() {
        @Override
        public VideoTypeModel createFromParcel(Parcel in) {
            return new VideoTypeModel(in);
        }

        @Override
        public VideoTypeModel[] newArray(int size) {
            return new VideoTypeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
