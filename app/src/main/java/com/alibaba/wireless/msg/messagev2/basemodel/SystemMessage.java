/*
 * Holds one function message and lets it travel in a Parcel, writing its fields in a fixed order
 * that the Parcel constructor reads back in that same order. Job name, importance and message-box
 * flags come from string entries in the extra map rather than from fields. Two display helpers
 * turn timeModified into a label measured against the current day in the default time zone: one
 * gives a clock time or month-day-time, the other a day label or a date.
 */
package com.alibaba.wireless.msg.messagev2.basemodel;

import android.os.Parcel;
import android.os.Parcelable;


import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 一条功能消息.
 */

public class SystemMessage implements Parcelable {
    /**
     * Status values. New objects start unread, but an unparceled copy takes whatever status was
     * written, including null.
     */
    public static final String STATUS_UNREAD = "unread";
    public static final String STATUS_READ = "read";

    /**
     * Values for isNotify, kept as an int rather than a boolean; fields default to NOTIFY (0).
     */
    public static final int NOTIFY = 0;
    public static final int NO_NOTIFY = 1;

    private String channelId;
    private String channelName;
    private long messageId;
    private String title;
    private String content;
    private String detailUrl;
    private long expired; // 过期时间
    private long timeModified; // 生成时间
    private String status = STATUS_UNREAD;
    private String notifyIconUrl;
    /**
     * May be null. The helpers below treat null as having no entries, and a parcel round trip
     * turns null into an empty map.
     */
    private Map<String, String> extra;
    private long clientShowTime;
    private String appVersionRegion;
    private String templateId;
    private int isNotify = NOTIFY;
    private String agooMessageId;

    public SystemMessage() {
    }

    public String getAgooMessageId() {
        return agooMessageId;
    }

    public void setAgooMessageId(String agooMessageId) {
        this.agooMessageId = agooMessageId;
    }

    public int isNotify() {
        return isNotify;
    }

    public void setNotify(int notify) {
        isNotify = notify;
    }

    public String getAppVersionRegion() {
        return appVersionRegion;
    }

    public void setAppVersionRegion(String appVersionRegion) {
        this.appVersionRegion = appVersionRegion;
    }

    public long getClientShowTime() {
        return clientShowTime;
    }

    public void setClientShowTime(long clientShowTime) {
        this.clientShowTime = clientShowTime;
    }

    public String getNotifyIconUrl() {
        return notifyIconUrl;
    }

    public void setNotifyIconUrl(String notifyIconUrl) {
        this.notifyIconUrl = notifyIconUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getExpired() {
        return expired;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public long getTimeModified() {
        return timeModified;
    }

    public void setTimeModified(long timeModified) {
        this.timeModified = timeModified;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getJobName() {
        // Gives an empty string when there is no map, but null when the map exists without a
        // jobName key.
        if (getExtra() != null) {
            return getExtra().get("jobName");
        }
        return "";
    }

    public boolean isImportant() {
        // True only for the exact string "1"; a missing key, "true" or " 1" all give false.
        return getExtra() != null && "1".equals(getExtra().get("isImportant"));
    }

    /**
     * Same rule as isImportant, applied to the isMsgBox key.
     */
    public boolean isMsgBox() {
        return getExtra() != null && "1".equals(getExtra().get("isMsgBox"));
    }

    /**
     * Required by the Parcelable contract; it rebuilds each instance through the Parcel
     * constructor below.
     */
    public static final Parcelable.Creator<SystemMessage> CREATOR = new Parcelable.Creator<SystemMessage>() {
        public SystemMessage createFromParcel(Parcel in) {
            return new SystemMessage(in);
        }

        public SystemMessage[] newArray(int size) {
            return new SystemMessage[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Reads in exactly the order writeToParcel writes. A single mismatch shifts every later read
     * onto the wrong bytes and can mix longs with strings.
     */
    public SystemMessage(Parcel in){
        channelId = in.readString();
        channelName = in.readString();
        messageId = in.readLong();
        title = in.readString();
        content = in.readString();
        detailUrl = in.readString();
        expired = in.readLong();
        status = in.readString();
        notifyIconUrl = in.readString();
        clientShowTime = in.readLong();
        appVersionRegion = in.readString();
        timeModified = in.readLong();
        templateId = in.readString();
        int sz = in.readInt();
        // Sized to the written count. A count of 0, which is also written for a null map, yields
        // an empty map rather than null.
        extra = new HashMap<>(sz);
        for(int ii=0;ii<sz;ii++){
            String key = in.readString();
            String value = in.readString();
            extra.put(key,value);
        }
        // isNotify is written after the extra entries and agooMessageId after it, so new fields
        // must be appended after them on both sides.
        isNotify = in.readInt();
        agooMessageId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelId);
        dest.writeString(channelName);
        dest.writeLong(messageId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(detailUrl);
        dest.writeLong(expired);
        dest.writeString(status);
        dest.writeString(notifyIconUrl);
        dest.writeLong(clientShowTime);
        dest.writeString(appVersionRegion);
        dest.writeLong(timeModified);
        dest.writeString(templateId);
        if (extra == null) {
            // a missing map is written as an empty one
            dest.writeInt(0);
        } else {
            dest.writeInt(extra.size());
            // Each entry is written key then value, matching the paired reads in the constructor.
            // Map iteration order does not matter because entries are put back by key.
            for(Map.Entry<String,String> entry:extra.entrySet()){
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeInt(isNotify);
        dest.writeString(agooMessageId);
    }

    public String getMessageTimeTag() {
        Calendar now = Calendar.getInstance();
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -1);
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int nowDayOfYear = now.get(Calendar.DAY_OF_YEAR);

        Calendar today = Calendar.getInstance();
        // Scaled by 1000, so timeModified is read here as seconds since the epoch; for example,
        // 1700000000 becomes 1700000000000 ms.
        today.setTimeInMillis(timeModified * 1000);
        int messageYear = today.get(Calendar.YEAR);
        int messageMonth = today.get(Calendar.MONTH);
        int messageDayOfYear = today.get(Calendar.DAY_OF_YEAR);

        // The same sum builds both keys, so equality means the message falls on the same
        // calendar day as now in the default time zone.
        int nowDate = nowMonth * 100 + nowYear * 10000 + nowDayOfYear;
        int messageDate = messageMonth * 100 + messageYear * 10000 + messageDayOfYear;
        // On the same day only the clock time is shown, for example 09:05. Any other day, earlier
        // or later, gets the zero-padded month and day in front.
        if (nowDate == messageDate) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            return simpleDateFormat.format(today.getTime());
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
            return simpleDateFormat.format(today.getTime());
        }
    }

    public String getMessageDateTag() {
        Calendar now = Calendar.getInstance();
        // Now minus one day. On the first of January this lands on the last day of the previous
        // year, so the yesterday key still matches across a year change.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -1);
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int nowDayOfYear = now.get(Calendar.DAY_OF_YEAR);
        int pastYear = past.get(Calendar.YEAR);
        int pastMonth = past.get(Calendar.MONTH);
        int pastDayOfYear = past.get(Calendar.DAY_OF_YEAR);

        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(timeModified);
        int messageYear = today.get(Calendar.YEAR);
        int messageMonth = today.get(Calendar.MONTH);
        int messageDayOfYear = today.get(Calendar.DAY_OF_YEAR);

        int nowDate = nowMonth * 100 + nowYear * 10000 + nowDayOfYear;
        int messageDate = messageMonth * 100 + messageYear * 10000 + messageDayOfYear;
        // Today is checked before yesterday, and only then does the method fall back to a date. A
        // message dated tomorrow or earlier than yesterday therefore gets a date.
        if (nowDate == messageDate) {
            return "今天";
        } else if (pastMonth * 100 + pastYear * 10000 + pastDayOfYear == messageDate) {
            return "昨天";
        } else {
            // Within the current year, the year is dropped and month and day are unpadded, so
            // March 5 shows as 3 and 5. Other years add the four-digit year prefix.
            if (nowYear == messageYear) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日", Locale.getDefault());
                return simpleDateFormat.format(today.getTime());
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault());
                return simpleDateFormat.format(today.getTime());
            }
        }
    }
}
