/*
 * One device entry from the device list response, passed between components as a Parcelable.
 * Fields are written to and read from the Parcel in the same fixed order, with the two booleans
 * stored as single bytes. Because of this, the write method and the Parcel constructor must always
 * change together.
 */
package com.taobao.android.membercenter.devicemanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceModel implements Parcelable{

    public String itemId;

    /**
     * 当前设备是否为“主设备”，true–是，false–否
     */
    public boolean masterDevice;

    /**
     * 是否为“当前设备”，列表中用“当前设备”标签标明，true–是，false–否
     */
    public boolean current;

    public String deviceName;

    /**
     *     操作系统类型：1：安卓 2：iOS
     */
    public int os;

    /**
     * 设备加入的时间
     */
    public String gmtCreate;

    public int priority;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemId);
        dest.writeString(this.deviceName);
        dest.writeInt(this.os);
        // A byte of 1 stands for true; on reading, any non-zero byte gives true.
        dest.writeByte(this.masterDevice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.current ? (byte) 1 : (byte) 0);
        dest.writeString(this.gmtCreate);
        dest.writeInt(this.priority);
    }

    public DeviceModel() {
    }

    protected DeviceModel(Parcel in) {
        this.itemId = in.readString();
        this.deviceName = in.readString();
        this.os = in.readInt();
        this.masterDevice = in.readByte() != 0;
        this.current = in.readByte() != 0;
        this.gmtCreate = in.readString();
        this.priority = in.readInt();
    }

    /**
     * Rebuilds models through the Parcel constructor; newArray returns an array of the given size
     * filled with nulls.
     */
    public static final Parcelable.Creator<DeviceModel> CREATOR = new Parcelable.Creator<DeviceModel>() {
        public DeviceModel createFromParcel(Parcel source) {
            return new DeviceModel(source);
        }

        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
        }
    };
}
