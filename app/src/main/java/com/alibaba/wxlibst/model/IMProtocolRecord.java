/*
 * Holds one logged IM protocol packet (direction, sequence id, numeric command id and its name)
 * and lets it travel in an Android Parcel. Fields are written and read back in one fixed order.
 */
package com.alibaba.wxlibst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMProtocolRecord extends ProtocolRecord implements Parcelable {
    private String protocolName;
    private int cmdId;

    static {
        ReportUtil.addClassCallTime(-1105813826);
        ReportUtil.addClassCallTime(1630535278);
    }

    /**
     * Stamps the creation time in epoch milliseconds; the parcel constructor instead restores the
     * time that was written.
     */
    public IMProtocolRecord() {
       setTime(System.currentTimeMillis());
    }

    /**
     * Reads must follow the order in writeToParcel exactly: time, send flag, seqId, cmdId, name.
     * Any mismatch shifts every later field.
     */
    public IMProtocolRecord(Parcel in) {
        setTime(in.readLong());
        // The flag travels as an int; 1 means sent, and any other value means received.
        setSend(in.readInt() == 1);
        setSeqId(in.readLong());
        setCmdId(in.readInt());
        setProtocolName(in.readString());
    }

    public static final Creator<IMProtocolRecord> CREATOR = new Creator<IMProtocolRecord>() {
        @Override
        public IMProtocolRecord createFromParcel(Parcel in) {
            return new IMProtocolRecord(in);
        }

        @Override
        public IMProtocolRecord[] newArray(int size) {
            return new IMProtocolRecord[size];
        }
    };

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String cmdName) {
        this.protocolName = cmdName;
    }

    @Override
    public String toString() {
        // The protocol name is shown inside quotes; a null name prints as "null".
        return "IMProtocolRecord{" +
                dateFormat.format(getTime())+ (isSend()?", Send   ":", Receive") +
                ", cmdId=" + cmdId +
                ", protocolName='" + protocolName + '\'' +
                ", seqId=" + getSeqId() +
                '}';
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getTime());
        dest.writeInt(isSend() ? 1 : 0);
        dest.writeLong(getSeqId());
        dest.writeInt(getCmdId());
        dest.writeString(getProtocolName());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
