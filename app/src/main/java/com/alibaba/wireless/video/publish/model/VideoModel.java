package com.alibaba.wireless.video.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local video picked for publishing: its file, its cover image file and its length. Passed
 * between the picker and the publish screen as the "video" extra.
 */
public class VideoModel implements Parcelable {

    public String localFilePath;

    public String localCoverImageUrl;

    public int duration;

    /** The name the file is uploaded under: the time of upload with the file's extension. */
    public String fileName;

    public VideoModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VideoModel(Parcel in) {
        localFilePath = in.readString();
        localCoverImageUrl = in.readString();
        duration = in.readInt();
        fileName = in.readString();
    }

    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {

        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localFilePath);
        dest.writeString(localCoverImageUrl);
        dest.writeInt(duration);
        dest.writeString(fileName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
