/*
 * Represents one app event row as an object. It can be read from a cursor over the AppEvent table
 * or built from values, and it converts back to ContentValues for insertion. The event kind is
 * held as an EventEnum constant, whose type and subtype integers are what the table stores.
 */
package com.alibaba.mobileim.fulllink.events;

import android.content.ContentValues;
import android.database.Cursor;
import androidx.annotation.Nullable;

import com.alibaba.mobileim.fulllink.db.tables.EventContract;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AppEvent implements IAppEvent {
    private String userNick, appVersion;
    private long timestamp;
    private EventEnum event;
    @Nullable
    private String extra;

    static {
        ReportUtil.addClassCallTime(-844907023);
        ReportUtil.addClassCallTime(-1118456182);
    }

    /**
     * The cursor must already point at a row. EventEnum.valueOf throws a RuntimeException if the
     * stored type and subtype pair matches no constant, so such a row cannot be loaded.
     */
    public AppEvent(Cursor cursor) {
        this.userNick = cursor.getString(cursor.getColumnIndex(EventContract.AppEvents.USER_NICK));
        this.appVersion = cursor.getString(cursor.getColumnIndex(EventContract.AppEvents.APP_VERSION));
        this.timestamp = cursor.getLong(cursor.getColumnIndex(EventContract.AppEvents.TIMESTAMP));
        int t = cursor.getInt(cursor.getColumnIndex(EventContract.AppEvents.EVENT_TYPE));
        int st = cursor.getInt(cursor.getColumnIndex(EventContract.AppEvents.EVENT_SUB_TYPE));
        this.event = EventEnum.valueOf(t, st);
        this.extra = cursor.getString(cursor.getColumnIndex(EventContract.AppEvents.EXTRA));
    }

    public AppEvent(String userNick, String appVersion, EventEnum event, long timestamp, @Nullable String extra) {
        this.userNick = userNick;
        this.appVersion = appVersion;
        this.event = event;
        this.timestamp = timestamp;
        this.extra = extra;
    }

    @Override
    public String getUserNick() {
        return userNick;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public int getEventType() {
        return event.getEventType();
    }

    @Override
    public int getEventSubType() {
        return event.getEventSubType();
    }

    @Override
    public String getEventDesc() {
        return event.getDesc();
    }

    @Override
    @Nullable
    public String getEventExtra() {
        return extra;
    }

    /**
     * The type and subtype are taken from the enum, so a row written here loads back to the same
     * constant. No _id is put, so SQLite assigns one on insert, and a null extra becomes SQL NULL.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(EventContract.AppEvents.APP_VERSION, appVersion);
        contentValues.put(EventContract.AppEvents.USER_NICK, userNick);
        contentValues.put(EventContract.AppEvents.EVENT_TYPE, getEventType());
        contentValues.put(EventContract.AppEvents.EVENT_SUB_TYPE, getEventSubType());
        contentValues.put(EventContract.AppEvents.TIMESTAMP, timestamp);
        contentValues.put(EventContract.AppEvents.EXTRA, extra);
        return contentValues;
    }
}
