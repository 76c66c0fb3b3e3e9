package com.alibaba.wireless.anchor.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the anchor chose for a new live stream (title, cover, tags, quality, a preview stream to
 * consume), handed to the live activity under the "live_params" extra and sent by
 * AnchorBusiness.createLive.
 */
public class LiveParams implements Parcelable {

    public boolean is720;
    public boolean isSelfLive;
    public String title;
    public String coverImg;
    public String desc;
    public String location;
    public String tags;
    public int feedAttribute;
    public boolean isPre;
    public String preId;
    public String houseNo;
    public boolean supportOneDeal;
    public String extraInfo;
    public String offerIds;

    public LiveParams() {
    }

    protected LiveParams(Parcel in) {
        is720 = in.readByte() != 0;
        isSelfLive = in.readByte() != 0;
        title = in.readString();
        coverImg = in.readString();
        desc = in.readString();
        location = in.readString();
        tags = in.readString();
        feedAttribute = in.readInt();
        isPre = in.readByte() != 0;
        preId = in.readString();
        houseNo = in.readString();
        supportOneDeal = in.readByte() != 0;
        extraInfo = in.readString();
        offerIds = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (is720 ? 1 : 0));
        dest.writeByte((byte) (isSelfLive ? 1 : 0));
        dest.writeString(title);
        dest.writeString(coverImg);
        dest.writeString(desc);
        dest.writeString(location);
        dest.writeString(tags);
        dest.writeInt(feedAttribute);
        dest.writeByte((byte) (isPre ? 1 : 0));
        dest.writeString(preId);
        dest.writeString(houseNo);
        dest.writeByte((byte) (supportOneDeal ? 1 : 0));
        dest.writeString(extraInfo);
        dest.writeString(offerIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveParams> CREATOR = new Creator<LiveParams>() {
        @Override
        public LiveParams createFromParcel(Parcel in) {
            return new LiveParams(in);
        }

        @Override
        public LiveParams[] newArray(int size) {
            return new LiveParams[size];
        }
    };
}
