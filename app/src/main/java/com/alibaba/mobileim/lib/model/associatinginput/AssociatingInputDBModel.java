/*
 * Maps one seller's smart-guide settings to and from a database row: whether the feature is on,
 * the request interval, the time of the last request, and an extra text. The Cursor constructor
 * fills every field from a row, and the other two constructors build a record in code.
 * getContentValues turns the record back into column values, using the same column names the
 * Cursor constructor reads.
 */
package com.alibaba.mobileim.lib.model.associatinginput;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.mobileim.lib.model.datamodel.IDBModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AssociatingInputDBModel implements IDBModel {

    private String sellerNick;

    private boolean isEnable;
    private int requestInterval;
    private long lastRequestTime;
    /**
     * Defaults to an empty string, so a record built by the constructor that takes lastRequestTime
     * still writes a non-null extra.
     */
    private String extra = "";

    static {
        ReportUtil.addClassCallTime(-738892044);
        ReportUtil.addClassCallTime(-1379675190);
    }

    public AssociatingInputDBModel(Cursor cursor) {
        sellerNick = cursor.getString(cursor.getColumnIndex("sellerNick"));
        // Only a stored value of 1 counts as enabled; 0 or any other number reads as false.
        isEnable = cursor.getInt(cursor.getColumnIndex("enable")) == 1;
        requestInterval = cursor.getInt(cursor.getColumnIndex("requestInterval"));
        lastRequestTime = cursor.getLong(cursor.getColumnIndex("lastRequestTime"));
        extra = cursor.getString(cursor.getColumnIndex("extra"));
    }

    public AssociatingInputDBModel(String sellerNick, boolean isEnable, int requestInterval, long lastRequestTime) {
        this.sellerNick = sellerNick;
        this.isEnable = isEnable;
        this.requestInterval = requestInterval;
        this.lastRequestTime = lastRequestTime;
    }

    /**
     * lastRequestTime is left at 0 here, and getContentValues writes that 0 along with the rest of
     * the row.
     */
    public AssociatingInputDBModel(String sellerNick, boolean isEnable, int requestInterval, String extra) {
        this.sellerNick = sellerNick;
        this.isEnable = isEnable;
        this.requestInterval = requestInterval;
        this.extra = extra;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("sellerNick", sellerNick);
        cv.put("enable", isEnable);
        cv.put("requestInterval", requestInterval);
        cv.put("lastRequestTime", lastRequestTime);
        cv.put("extra", extra);
        return cv;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    public void setRequestInterval(int requestInterval) {
        this.requestInterval = requestInterval;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }
}
