/*
 * Holds one stored row of menu state for a shop conversation: an enabled flag paired with its last
 * status request time and interval, and the menu content as JSON paired with its last content
 * request time and interval. The Cursor constructor reads each field by column name, and
 * getContentValues writes them back under the same seven names. Those names therefore have to
 * match each other and the table's columns. The setters let a caller change fields before the
 * model is written again.
 */
package com.alibaba.mobileim.lib.model.selfoperatemenu;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.mobileim.lib.model.datamodel.IDBModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SelfOperateMenuDBModel implements IDBModel {
    private String shopConversationId;
    private boolean selfMenuEnableStatus;
    /**
     * The status pair and the content pair are kept apart, so the enabled flag and the menu
     * content each have their own request time and interval.
     */
    private long lastRequestStatusTime;
    private long requestStatusInterval;
    /**
     * Raw JSON text, stored and returned as is; nothing in this class parses it.
     */
    private String selfMenuContentJson;
    private long lastRequestContentTime;
    private long requestContentInterval;

    static {
        ReportUtil.addClassCallTime(-104730876);
        ReportUtil.addClassCallTime(-1379675190);
    }

    /**
     * Leaves both strings null and all numbers zero or false; getContentValues still writes those
     * values.
     */
    public SelfOperateMenuDBModel() {
    }

    /**
     * Reads only the row the cursor already points at; the caller must have moved it onto a row
     * and must close it afterwards.
     */
    public SelfOperateMenuDBModel(Cursor cursor) {
        this.shopConversationId = cursor.getString(cursor.getColumnIndex("shopConversationId"));
        // The flag is stored as an integer, and any value above zero counts as enabled: 1 gives
        // true, 0 or a negative value gives false.
        this.selfMenuEnableStatus = cursor.getInt(cursor.getColumnIndex("selfMenuEnableStatus")) > 0;
        this.lastRequestStatusTime = cursor.getLong(cursor.getColumnIndex("lastRequestStatusTime"));
        this.requestStatusInterval = cursor.getLong(cursor.getColumnIndex("requestStatusInterval"));
        this.selfMenuContentJson = cursor.getString(cursor.getColumnIndex("selfMenuContentJson"));
        this.lastRequestContentTime = cursor.getLong(cursor.getColumnIndex("lastRequestContentTime"));
        this.requestContentInterval = cursor.getLong(cursor.getColumnIndex("requestContentInterval"));
    }

    /**
     * Puts every field, including null strings. An insert or update built from this map therefore
     * sets all seven columns.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("shopConversationId", shopConversationId);
        // The boolean is stored by SQLite as 1 or 0, which the ">0" test in the Cursor constructor
        // reads back as the same flag.
        values.put("selfMenuEnableStatus", selfMenuEnableStatus);
        values.put("lastRequestStatusTime", lastRequestStatusTime);
        values.put("requestStatusInterval", requestStatusInterval);
        values.put("selfMenuContentJson", selfMenuContentJson);
        values.put("lastRequestContentTime", lastRequestContentTime);
        values.put("requestContentInterval", requestContentInterval);
        return values;
    }

    public String getShopConversationId() {
        return shopConversationId;
    }

    public void setShopConversationId(String shopConversationId) {
        this.shopConversationId = shopConversationId;
    }

    public boolean isSelfMenuEnableStatus() {
        return selfMenuEnableStatus;
    }

    public void setSelfMenuEnableStatus(boolean selfMenuEnableStatus) {
        this.selfMenuEnableStatus = selfMenuEnableStatus;
    }

    public long getLastRequestStatusTime() {
        return lastRequestStatusTime;
    }

    public void setLastRequestStatusTime(long lastRequestStatusTime) {
        this.lastRequestStatusTime = lastRequestStatusTime;
    }

    public long getRequestStatusInterval() {
        return requestStatusInterval;
    }

    public void setRequestStatusInterval(long requestStatusInterval) {
        this.requestStatusInterval = requestStatusInterval;
    }

    public String getSelfMenuContentJson() {
        return selfMenuContentJson;
    }

    public void setSelfMenuContentJson(String selfMenuContentJson) {
        this.selfMenuContentJson = selfMenuContentJson;
    }

    public long getLastRequestContentTime() {
        return lastRequestContentTime;
    }

    public void setLastRequestContentTime(long lastRequestContentTime) {
        this.lastRequestContentTime = lastRequestContentTime;
    }

    public long getRequestContentInterval() {
        return requestContentInterval;
    }

    public void setRequestContentInterval(long requestContentInterval) {
        this.requestContentInterval = requestContentInterval;
    }
}
