/*
 * Parcelable pair of user ids, target and source, so Android can carry it in a Parcel;
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.alibaba.wireless.imvideo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通话双方的用户ID
 */
public class PushInfo implements Parcelable {

    private long targetUserId;
    private long sourceUserId;

    public long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public long getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(long sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    /**
     * Reads target then source, the order writeToParcel writes them; swapping either side would
     * exchange the two ids.
     */
    public PushInfo(Parcel data) {
        targetUserId = data.readLong();
        sourceUserId = data.readLong();
    }

    public PushInfo() {

    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeLong(targetUserId);
        parcel.writeLong(sourceUserId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild PushInfo from a Parcel; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<PushInfo> CREATOR = new Createor();
    private static class Createor implements Creator<PushInfo> {
        @Override
        public PushInfo createFromParcel(Parcel source) {
            return new PushInfo(source);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    }

}
