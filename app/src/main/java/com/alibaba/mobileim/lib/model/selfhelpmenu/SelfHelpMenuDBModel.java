/*
 * Maps a self-help menu record to and from a database row. The Cursor constructor reads four named
 * columns from the current row, and getContentValues writes the same four. Column names therefore
 * have to match in both methods and in the table. Parsed menu items are never stored here, only
 * raw JSON strings and the update time.
 */
package com.alibaba.mobileim.lib.model.selfhelpmenu;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.mobileim.lib.model.datamodel.IDBModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *             数据库保存
 */

public class SelfHelpMenuDBModel implements IDBModel {

    private String shopId;//会话ID
    private String menuJson;
    private long lastUpdateTime;
    private String chatBgJson;

    static {
        ReportUtil.addClassCallTime(-1465540748);
        ReportUtil.addClassCallTime(-1379675190);
    }

    public SelfHelpMenuDBModel() {
    }

    /**
     * Reads the row the cursor currently points at and does not move the cursor.
     */
    public SelfHelpMenuDBModel(Cursor cursor) {
        shopId = cursor.getString(cursor.getColumnIndex("shopConversationId"));
        menuJson = cursor.getString(cursor.getColumnIndex("selfMenuJson"));
        lastUpdateTime = cursor.getLong(cursor.getColumnIndex("lastUpdateTime"));
        chatBgJson = cursor.getString(cursor.getColumnIndex("chatBgJson"));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // Column names differ from field names: shopId goes to shopConversationId and menuJson to
        // selfMenuJson.
        values.put("shopConversationId", shopId);
        values.put("selfMenuJson", menuJson);
        values.put("lastUpdateTime", lastUpdateTime);
        // A null background string is put as a null value rather than skipped.
        values.put("chatBgJson", chatBgJson);
        return values;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getMenuJson() {
        return menuJson;
    }

    public void setMenuJson(String menuJson) {
        this.menuJson = menuJson;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getChatBgJson() {
        return chatBgJson;
    }

    public void setChatBgJson(String chatBgJson) {
        this.chatBgJson = chatBgJson;
    }
}
