// Stand-in for the DAI on-device computing SDK class UserTrackDO: one user-track event, a row of the
// "usertrack" table (_id, page_name, event_id, arg1, arg2, arg3, args, auction_id, page_stay_time,
// owner_id, col1, col2, create_time); args are kept as a JSON object.
package com.tmall.android.dai.internal.usertrack;

import android.content.ContentValues;

import com.tmall.android.dai.internal.database.DataObject;

import org.json.JSONException;
import org.json.JSONObject;
import org.tensorflow.contrib.tmall.sqlite.Cursor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserTrackDO extends DataObject {
    private long id;
    private String pageName;
    private int eventId;
    private String arg1;
    private String arg2;
    private String arg3;
    private Map<String, String> args;
    private long auctionId;
    private long pageStayTime;
    private String ownerId;
    private String sesionId;
    private long createTime;

    public UserTrackDO() {
    }

    /** Reads a row queried with all columns, in the table's column order. */
    public UserTrackDO(Cursor cursor) {
        id = cursor.getLong(0);
        pageName = cursor.getString(1);
        eventId = cursor.getInt(2);
        arg1 = cursor.getString(3);
        arg2 = cursor.getString(4);
        arg3 = cursor.getString(5);
        args = argsFromJson(cursor.getString(6));
        auctionId = cursor.getLong(7);
        pageStayTime = cursor.getLong(8);
        ownerId = cursor.getString(9);
        createTime = cursor.getLong(12);
    }

    private static Map<String, String> argsFromJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            return null;
        }
        return map;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("page_name", pageName == null ? "" : pageName);
        values.put("event_id", eventId);
        values.put("arg1", arg1);
        values.put("arg2", arg2);
        values.put("arg3", arg3);
        values.put("args", args == null ? null : new JSONObject(args).toString());
        values.put("auction_id", auctionId);
        values.put("page_stay_time", pageStayTime);
        values.put("owner_id", ownerId == null ? "0" : ownerId);
        values.put("create_time", createTime > 0 ? createTime : System.currentTimeMillis());
        return values;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPageName() { return pageName; }
    public void setPageName(String pageName) { this.pageName = pageName; }
    public int getEventId() { return eventId; }
    public void setEventId(int eventId) { this.eventId = eventId; }
    public String getArg1() { return arg1; }
    public void setArg1(String arg1) { this.arg1 = arg1; }
    public String getArg2() { return arg2; }
    public void setArg2(String arg2) { this.arg2 = arg2; }
    public String getArg3() { return arg3; }
    public void setArg3(String arg3) { this.arg3 = arg3; }
    public Map<String, String> getArgs() { return args; }
    public void setArgs(Map<String, String> args) { this.args = args; }
    public long getAuctionId() { return auctionId; }
    public void setAuctionId(long auctionId) { this.auctionId = auctionId; }
    public long getPageStayTime() { return pageStayTime; }
    public void setPageStayTime(long pageStayTime) { this.pageStayTime = pageStayTime; }
    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getSesionId() { return sesionId; }
    public void setSesionId(String sesionId) { this.sesionId = sesionId; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
}
