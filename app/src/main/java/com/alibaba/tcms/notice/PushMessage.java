/*
 * Carries one push notification's content and display options across process or component
 * boundaries as a Parcelable; AlarmTimerManager uses this to attach a message to an alarm
 * broadcast. writeToParcel and the Parcel constructor must read and write fields in the same order
 * and with the same types. A field added to one must be added at the same position in the other.
 * The extra map is written as a count followed by alternating keys and values.
 */
package com.alibaba.tcms.notice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息，以Parcelable的形式传递
 */

public class PushMessage implements Parcelable {
    static {
        ReportUtil.addClassCallTime(-1059688337);
        ReportUtil.addClassCallTime(1630535278);
    }

    /**
     * appid
     */
    public String appId;

    /**
     * Takes NotificationAppConfig.appIcon at construction, and the Parcel constructor then
     * overwrites it with the sent value.
     */
    public int ticketIconId = NotificationAppConfig.appIcon;

    public int ack;
    // 标题
    public String title;
    // 内容
    public String content;
    // 图标地址
    public String iconUrl;
    // 点击消息的行为
    public String action;
    public String eventId;
    // 消息ID
    public long msgId;
    // 通知时间
    public long notifyTime;
    // 设置需震动
    public boolean needVibrate;
    // 设置需响铃
    public boolean needRing;
    public int smallIconId = 0;
    public int largeIconId = 0;
    public boolean needBadger;
    public String soundUriStr;
    public int soundId;
    public Map<String, String> extra = new HashMap<String, String>();
    public int notifyId;


    public PushMessage() {
    }

    /**
     * Each read mirrors the matching write in writeToParcel; the booleans come back from single
     * bytes, where any nonzero value means true.
     */
    protected PushMessage(Parcel in) {
        this.ticketIconId = in.readInt();
        this.msgId = in.readLong();
        this.appId = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.iconUrl = in.readString();
        this.action = in.readString();
        this.notifyTime = in.readLong();
        this.needVibrate = in.readByte() != 0;
        this.needRing = in.readByte() != 0;
        this.eventId = in.readString();

        this.ack = in.readInt();
        this.smallIconId = in.readInt();
        this.largeIconId = in.readInt();
        this.soundId = in.readInt();
        this.soundUriStr = in.readString();
        this.needBadger = in.readByte() != 0;
        this.notifyId = in.readInt();

        // The count written first sizes the map and controls how many key/value pairs are read; a
        // duplicate key overwrites the earlier value.
        int extraCount = in.readInt();
        this.extra = new HashMap<>(extraCount);
        for (int i = 0; i < extraCount; i++) {
            String k = in.readString();
            String v = in.readString();
            this.extra.put(k, v);
        }
    }

    /**
     * Falls back to appId when the title is null or empty.
     */
    public String getTitle() {
        return TextUtils.isEmpty(title) ? appId : title;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.ticketIconId);
        parcel.writeLong(this.msgId);
        parcel.writeString(this.appId);
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.action);
        parcel.writeLong(this.notifyTime);
        parcel.writeByte((byte) (needVibrate ? 1 : 0));
        parcel.writeByte((byte) (needRing ? 1 : 0));
        parcel.writeString(this.eventId);
        parcel.writeInt(this.ack);
        parcel.writeInt(this.smallIconId);
        parcel.writeInt(this.largeIconId);
        parcel.writeInt(this.soundId);
        parcel.writeString(this.soundUriStr);
        parcel.writeByte((byte) (needBadger ? 1 : 0));
        parcel.writeInt(this.notifyId);

        parcel.writeInt(this.extra.size());
        for (Map.Entry<String, String> entry : this.extra.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeString(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        // Zero means the parcel contains no file descriptors.
        return 0;
    }

    public static final Creator<PushMessage> CREATOR
            = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
