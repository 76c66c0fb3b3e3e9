/*
 * Stores device-wide and per-user app events, and builds JSON answers from the stored app events.
 * Every write is posted to the background handler shared with FullLinkLogUtil, so event writes and
 * structured-log writes run one at a time in the order they were posted. Device events are copied
 * into the store of every user that FullLinkManager lists. App events go only to their own user.
 * The two query methods run on the caller's thread. getAppEventList returns the events of one user
 * within a time range, and getAppEventDetail returns one event matched exactly.
 */
package com.alibaba.mobileim.fulllink.events;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.mobileim.fulllink.FullLinkManager;
import com.alibaba.mobileim.fulllink.db.DBUtils;
import com.alibaba.mobileim.fulllink.db.tables.EventContract;
import com.alibaba.mobileim.fulllink.structuredlog.FullLinkLogUtil;
import com.alibaba.mobileim.fulllink.utils.FullLinkUtils;
import com.alibaba.mobileim.fulllink.utils.Logger;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullLinkEventUtil {
    /**
     * Log tag for the Logger calls in this class.
     */
    private static final String TAG = "FullLinkEventUtil";
    // 与FullLinkLogUtil共用的事件写库处理线程
    private static Handler handler;

    static {
        ReportUtil.addClassCallTime(-403718501);
        // Reading the handler loads FullLinkLogUtil, whose static block starts the HandlerThread,
        // so the handler is running before any save method here can post to it.
        handler = FullLinkLogUtil.getHandler();
    }

    /**
     * A device event has no owner, so the same ContentValues row is inserted once per nick that
     * FullLinkManager returns when the task runs; an empty user list stores nothing.
     */
    public static void saveDeviceEvent(final IDeviceEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<String> userNicks = FullLinkManager.getUserList();
                for (String userNick : userNicks) {
                    DBUtils.insert(FullLinkUtils.getApp(),
                            EventContract.DeviceEvents.CONTENT_URI, userNick, event.getContentValues());
                }
            }
        });
    }

    public static void saveDeviceEvent(final List<IDeviceEvent> event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<String> userNicks = FullLinkManager.getUserList();
                // The rows are built once and the same array is bulk inserted for each user, so
                // the events are read only once however many users there are.
                ContentValues[] contentValues = new ContentValues[event.size()];
                for (int i = 0; i < event.size(); i++) {
                    contentValues[i] = event.get(i).getContentValues();
                }
                for (String userNick : userNicks) {
                    DBUtils.bulkInsert(FullLinkUtils.getApp(),
                            EventContract.DeviceEvents.CONTENT_URI, userNick, contentValues);
                }
            }
        });
    }

    /**
     * An app event carries its own user nick, so it is written with a single insert for that user
     * only.
     */
    public static void saveAppEvent(final IAppEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DBUtils.insert(FullLinkUtils.getApp(),
                        EventContract.AppEvents.CONTENT_URI, event.getUserNick(), event.getContentValues());
            }
        });
    }

    /**
     * 基于userNick+时间段获取AppEvent记录
     * Input {key: "...",
     * startTime: 1483084436454,
     * endTime: 1483084589044
     * }
     *
     * Output { "appName": "...",
     * "platform": "Android",
     * "userNick": "user_abc",
     * "key": "...",
     * "appEvents": [
     * {"event": "...", "eventType": 1, "eventSubType": 3, "timestamp": 1483084436464},
     * {"event": "...", "eventType": 2, "eventSubType": 6, "timestamp": 1483084436474}
     * ]
     * }
     */
    public static JSONObject getAppEventList(String userNick, JSONObject input) {
        JSONObject output = new JSONObject();
        if(input == null){
            return output;
        }
        try {
            // A missing key becomes an empty string; it is only echoed back in the output and
            // plays no part in the query.
            String key = input.has("key") ? input.getString("key") : "";
            // A missing startTime or endTime stays 0, and both bounds are inclusive, so an input
            // without endTime matches only rows stamped at 0 or earlier.
            long startTime = 0;
            if (input.has("startTime")) {
                startTime = input.getLong("startTime");
            }
            long endTime = 0;
            if (input.has("endTime")) {
                endTime = input.getLong("endTime");
            }
            String selection = "UserNick=? and Timestamp>=? and Timestamp<=?";
            // For example, user_abc with 1483084436454..1483084589044 selects that user's rows
            // whose Timestamp lies between those two values, both ends included.
            String[] selectionArgs = new String[] { userNick,String.valueOf(startTime), String.valueOf(endTime)};
            String sortOrder = null;
            Cursor cursor = DBUtils.query(FullLinkUtils.getApp(),
                    EventContract.AppEvents.CONTENT_URI, userNick,null, selection, selectionArgs, sortOrder);
            try {
                // The header fields are set before the rows are read, so a range with no rows
                // still returns appName, platform, userNick and key, but without an appEvents
                // array.
                output.put("appName", FullLinkUtils.getAppName());
                output.put("platform", "Android");
                output.put("userNick", userNick);
                output.put("key", key);
                if (cursor != null && cursor.moveToFirst()) {
                    Logger.d(TAG, "appEvents list size:" + cursor.getCount());
                    JSONArray appEvents = new JSONArray();
                    do {
                        // Each AppEvent is read from the cursor's current row, and only its
                        // description, type, subtype and timestamp are copied into the list.
                        AppEvent appEvent = new AppEvent(cursor);
                        JSONObject event = new JSONObject();
                        event.put("event", appEvent.getEventDesc());
                        event.put("eventType", appEvent.getEventType());
                        event.put("eventSubType", appEvent.getEventSubType());
                        event.put("timestamp", appEvent.getTimestamp());
                        appEvents.put(event);
                    } while (cursor.moveToNext());
                    output.put("appEvents", appEvents);
                }
            } catch (Exception e) {
            } finally {
                // The cursor is closed on every path, including when building a row throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException:" + input.toString(), e);
        }
        return output;
    }

    /**
     * 基于userNick+时间点获取AppEvent事件详情记录
     * Input { eventType: 2,
     * eventSubType: 8,
     * timestamp: 1483084436464 }
     * Output { "userNick": "user_abc",
     * "timestamp": 1483084436464,
     * "eventType": 2,
     * "eventSubType": 8,
     * "extra": {}
     * }
     */
    public static JSONObject getAppEventDetail(String userNick, JSONObject input) {
        JSONObject output = new JSONObject();
        if(input == null){
            return output;
        }
        try {
            // Missing fields default to 0 and are then matched exactly, so a partial input only
            // finds rows stored with those zero values.
            long timestamp = input.has("timestamp") ? input.getLong("timestamp") : 0;
            int eventType = input.has("eventType") ? input.getInt("eventType") : 0;
            int eventSubType = input.has("eventSubType") ? input.getInt("eventSubType") : 0;
            // All four columns must match, so an event is identified by its user, type, subtype
            // and millisecond timestamp together.
            String selection = "UserNick=? and EventType=? and EventSubType=? and Timestamp=?";
            String[] selectionArgs = new String[] { userNick, String.valueOf(eventType), String.valueOf(eventSubType), String.valueOf(timestamp)};
            String sortOrder = null;
            Cursor cursor = DBUtils.query(FullLinkUtils.getApp(),
                    EventContract.AppEvents.CONTENT_URI, userNick,null, selection, selectionArgs, sortOrder);
            try {
                // Only the first matching row is used; when nothing matches, the output stays an
                // empty object.
                if (cursor != null && cursor.moveToFirst()) {
                    AppEvent appEvent = new AppEvent(cursor);
                    output.put("userNick", userNick);
                    output.put("timestamp", timestamp);
                    output.put("eventType", eventType);
                    output.put("eventSubType", eventSubType);
                    // An empty extra string is put as it is; otherwise the text is parsed as JSON,
                    // and a parse failure ends in the JSONException handler below, returning what
                    // was filled so far.
                    if (TextUtils.isEmpty(appEvent.getEventExtra())) {
                        output.put("extra", appEvent.getEventExtra());
                    } else {
                        output.put("extra", new JSONObject(appEvent.getEventExtra()));
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException:" + input.toString(), e);
        }
        return output;
    }
}
