package com.alibaba.wireless.wangwang.uikit.phase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One quick reply phrase as the reply lists hold it, passed between screens as a parcel.
 */
public class AliReplyModel implements Parcelable {
    public String content;

    public AliReplyModel(String content) {
        this.content = content;
    }

    protected AliReplyModel(Parcel in) {
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AliReplyModel> CREATOR = new Creator<AliReplyModel>() {
        @Override
        public AliReplyModel createFromParcel(Parcel in) {
            return new AliReplyModel(in);
        }

        @Override
        public AliReplyModel[] newArray(int size) {
            return new AliReplyModel[size];
        }
    };
}
