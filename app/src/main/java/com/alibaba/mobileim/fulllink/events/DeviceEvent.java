/*
 * Represents one device event row as an object. It can be read from a cursor over the DeviceEvent
 * table or built from values, and it converts back to ContentValues for insertion. The event kind
 * is held as an EventEnum constant and stored as its type and subtype integers.
 */
package com.alibaba.mobileim.fulllink.events;

import android.content.ContentValues;
import android.database.Cursor;
import androidx.annotation.Nullable;

import com.alibaba.mobileim.fulllink.db.tables.EventContract;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DeviceEvent implements IDeviceEvent {

    /**
     * Held as an int even though the OsVer column is declared text.
     */
    private int osVersion;
    private EventEnum event;
    private long timestamp;
    @Nullable
    private String extra;

    static {
        ReportUtil.addClassCallTime(-414573076);
        ReportUtil.addClassCallTime(2130358963);
    }

    /**
     * Extra is read from the cursor when the column is present, otherwise it stays null. OsVer
     * is stored as text and read with getInt, so a non-numeric value follows
     * SQLite's text-to-integer conversion.
     */
    public DeviceEvent(Cursor cursor) {

        this.osVersion = cursor.getInt(cursor.getColumnIndex(EventContract.DeviceEvents.OS_VER));
        this.timestamp = cursor.getLong(cursor.getColumnIndex(EventContract.DeviceEvents.TIMESTAMP));
        int t = cursor.getInt(cursor.getColumnIndex(EventContract.DeviceEvents.EVENT_TYPE));
        int st = cursor.getInt(cursor.getColumnIndex(EventContract.DeviceEvents.EVENT_SUB_TYPE));
        // Throws a RuntimeException when the stored pair matches no EventEnum constant, e.g. type
        // 3 with subtype 1.
        this.event = EventEnum.valueOf(t, st);
        int extraIndex = cursor.getColumnIndex(EventContract.DeviceEvents.EXTRA);
        this.extra = extraIndex >= 0 ? cursor.getString(extraIndex) : null;

    }

    /**
     * Builds an event for insertion. osVersion is written as-is, and extra may be null.
     */
    public DeviceEvent(int osVersion, EventEnum event, long timestamp, @Nullable String extra) {
        this.osVersion = osVersion;
        this.event = event;
        this.timestamp = timestamp;
        this.extra = extra;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getOsVer() {
        return osVersion;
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

    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        // An int put into the text-affinity OsVer column is stored as text, e.g. 28 becomes "28".
        // The cursor constructor reads it back with getInt.
        contentValues.put(EventContract.DeviceEvents.OS_VER, osVersion);
        contentValues.put(EventContract.DeviceEvents.EVENT_TYPE, getEventType());
        contentValues.put(EventContract.DeviceEvents.EVENT_SUB_TYPE, getEventSubType());
        contentValues.put(EventContract.DeviceEvents.TIMESTAMP, timestamp);
        contentValues.put(EventContract.DeviceEvents.EXTRA, extra);

        return contentValues;
    }
}
