/*
 * Carries a push notification's display settings between components as a Parcelable. Fields are
 * set directly or through chained setters, flattened by writeToParcel, and rebuilt by the Parcel
 * constructor through CREATOR. The write and read sequences list the fields in the same order and
 * with the same types, so any new field must be added at the same position in both. Booleans
 * travel as ints 1 or 0, and nested objects travel as parcelables or a bundle.
 */
package com.alibaba.tcms;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.tcms.notice.PushMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * All fields are public and start at Java defaults: null, 0 or false.
 */
public class XPushNotifyMessage implements Parcelable {
    public String packageName;
    public int notifyId;
    public String ticker;
    public String title;
    public String content;
    public String soundUri;
    public int smallIconId;
    public int largeIconId;
    public String iconUrl;
    public boolean needSound;
    public boolean needVibrate;
    public Intent intent;
    public Bundle bundle;
    public boolean needBadger;
    public int badgerCount;
    public int notificationType;
    /**
     * Has no setter, so it must be assigned directly; it is still parceled with the rest.
     */
    public PushMessage pushMessage;

    static {
        ReportUtil.addClassCallTime(1057620933);
        ReportUtil.addClassCallTime(1630535278);
    }

    /**
     * Creates an empty instance to be filled through the setters.
     */
    public XPushNotifyMessage(){}

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value, so, for example, ticker would be read into title.
     */
    public XPushNotifyMessage(Parcel in) {
        this.packageName = in.readString();
        this.notifyId = in.readInt();
        this.ticker = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.soundUri = in.readString();
        this.smallIconId = in.readInt();
        this.largeIconId = in.readInt();
        this.iconUrl = in.readString();
        // Only 1 decodes as true, matching the 1 or 0 that writeToParcel writes.
        this.needSound = in.readInt() == 1;
        this.needVibrate = in.readInt() == 1;
        // The class loader lets the framework create the Intent; a null written by writeParcelable
        // reads back as null.
        this.intent = in.readParcelable(Intent.class.getClassLoader());
        this.bundle = in.readBundle(Bundle.class.getClassLoader());
        this.needBadger = in.readInt() == 1;
        this.badgerCount = in.readInt();
        this.notificationType = in.readInt();
        // Read last because it is written last; a null pushMessage round-trips as null.
        this.pushMessage = in.readParcelable(PushMessage.class.getClassLoader());
    }

    /**
     * Each setter assigns one field and returns this, so calls can chain, as in new
     * XPushNotifyMessage().setTitle(t).setContent(c).
     */
    public XPushNotifyMessage setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public XPushNotifyMessage setNotifyId(int notifyId) {
        this.notifyId = notifyId;
        return this;
    }

    public XPushNotifyMessage setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public XPushNotifyMessage setTitle(String title) {
        this.title = title;
        return this;
    }

    public XPushNotifyMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public XPushNotifyMessage setSoundUri(String soundUri) {
        this.soundUri = soundUri;
        return this;
    }

    public XPushNotifyMessage setSmallIconId(int smallIconId) {
        this.smallIconId = smallIconId;
        return this;
    }

    public XPushNotifyMessage setLargeIconId(int largeIconId) {
        this.largeIconId = largeIconId;
        return this;
    }

    public XPushNotifyMessage setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public XPushNotifyMessage setNeedVibrate(boolean needVibrate) {
        this.needVibrate = needVibrate;
        return this;
    }

    public XPushNotifyMessage setNeedSound(boolean needSound) {
        this.needSound = needSound;
        return this;
    }

    public XPushNotifyMessage setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public XPushNotifyMessage setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public XPushNotifyMessage setNeedBadger(boolean needBadger) {
        this.needBadger = needBadger;
        return this;
    }

    public XPushNotifyMessage setBadgerCount(int badgerCount) {
        this.badgerCount = badgerCount;
        return this;
    }

    public XPushNotifyMessage setNotificationType(int notificationType) {
        this.notificationType = notificationType;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeInt(this.notifyId);
        dest.writeString(this.ticker);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.soundUri);
        dest.writeInt(this.smallIconId);
        dest.writeInt(this.largeIconId);
        dest.writeString(this.iconUrl);
        // Booleans are written as 1 or 0 because the constructor compares the read int with 1.
        dest.writeInt(this.needSound ? 1 : 0);
        dest.writeInt(this.needVibrate ? 1 : 0);
        // The intent is written with the caller's flags, while pushMessage at the end is written
        // with flags 0.
        dest.writeParcelable(this.intent, flags);
        dest.writeBundle(this.bundle);
        dest.writeInt(this.needBadger ? 1 : 0);
        dest.writeInt(this.badgerCount);
        dest.writeInt(this.notificationType);
        dest.writeParcelable(this.pushMessage, 0);
    }

    /**
     * The framework uses this to rebuild instances from a Parcel; newArray only allocates an array
     * of the given size with null entries.
     */
    public static final Creator<XPushNotifyMessage> CREATOR = new Creator<XPushNotifyMessage>() {
        @Override
        public XPushNotifyMessage createFromParcel(Parcel source) {
            return new XPushNotifyMessage(source);
        }

        @Override
        public XPushNotifyMessage[] newArray(int size) {
            return new XPushNotifyMessage[size];
        }
    };
}
