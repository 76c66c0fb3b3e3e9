/*
 * Video variant of the media bean: it fixes the type to video and appends duration and rotation
 * after the base fields in the Parcel.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalVideoBean extends BaseLocalMediaBean implements Parcelable {

    public LocalVideoBean() {
        super(MediaBeanType.TYPE_VIDEO);
    }

    public long duration;
    /**
     * Starts at -1 and keeps that value unless it is set directly or read from a Parcel.
     */
    public int rotation = -1;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.duration);
        dest.writeInt(this.rotation);
    }


    public static final Parcelable.Creator<LocalVideoBean> CREATOR = new Parcelable.Creator<LocalVideoBean>() {
        @Override
        public LocalVideoBean createFromParcel(Parcel source) {
            LocalVideoBean t = new LocalVideoBean();
            readFrom(source, t);
            t.duration = source.readLong();
            t.rotation = source.readInt();
            return t;
        }

        @Override
        public LocalVideoBean[] newArray(int size) {
            return new LocalVideoBean[size];
        }
    };
}
