/*
 * Writes structured business logs and their step records to two tables and answers JSON queries
 * over them. Every save runs on one HandlerThread started in the static block; FullLinkEventUtil
 * posts to the same handler. The first log saved in the process also deletes rows older than 15
 * days. The keys of non-tpn_msg entries have the form userNick|appKey|uuid. getBizStructuredLog
 * routes a query by key and input. It returns either a tpn_msg message with its records, the
 * operations of one user in a time range, or the records of one operation.
 */
package com.alibaba.mobileim.fulllink.structuredlog;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fulllink.db.DBUtils;
import com.alibaba.mobileim.fulllink.db.tables.BizLogContract;
import com.alibaba.mobileim.fulllink.utils.FullLinkUtils;
import com.alibaba.mobileim.fulllink.utils.Logger;
import com.alibaba.mobileim.fulllink.utils.TimeUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullLinkLogUtil {
    private static final String TAG = "FullLinkUtil";
    /**
     * Handler on the background thread; all save tasks and clearRecords run on it, so they never
     * run at the same time.
     */
    private static Handler handler;
    /**
     * Read and cleared only inside posted tasks, so the expiry cleanup runs once, on the first
     * structured-log save after the class loads.
     */
    private static boolean isFirst = true;

    static {
        ReportUtil.addClassCallTime(2091629891);
        // The thread is started in the static block, so the handler exists before any save method
        // or getHandler can be called.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Clears expired rows first, then writes the log. DBUtils.replace lets a row with the same
     * unique values as an earlier one take that row's place instead of adding a second.
     */
    public static void saveBizStructuredLog(final IStructuredLog structuredLog) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                clearRecords(structuredLog);
                Logger.d(TAG, "saveBizStructuredLog: " + structuredLog.getKey());
                if (checkKeyValid(structuredLog)) {
                    DBUtils.replace(FullLinkUtils.getApp(), BizLogContract.BizStructuredLog.CONTENT_URI, structuredLog.getUserNick(), structuredLog.getContentValues());
                }
            }
        });
    }

    /**
     * For tpn_msg records, an older row with the same key and title is removed before the insert,
     * so each step title appears once per message.
     */
    public static void saveBizStructuredLogRecord(final IStructuredLogRecord structuredLogRecord) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "saveBizStructuredLogRecord: " + structuredLogRecord.getKey());
                if (checkKeyValid(structuredLogRecord)) {
                    deleteSameRecord(structuredLogRecord);
                    DBUtils.insert(FullLinkUtils.getApp(), BizLogContract.BizStructuredLogRecord.CONTENT_URI, structuredLogRecord.getUserNick(), structuredLogRecord.getContentValues());
                }
            }
        });
    }

    /**
     * An empty or null list posts nothing. Otherwise the first log's timestamp and user drive the
     * one-time cleanup, and the rest are grouped by user nick so that each user gets a single
     * bulkReplace.
     */
    public static void saveBizStructuredLog(final List<IStructuredLog> structuredLogList) {
        if (structuredLogList != null && structuredLogList.size() != 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    clearRecords(structuredLogList.get(0));
                    Map<String, List<ContentValues>> userNickToValuesMap = new HashMap<>();
                    for (IStructuredLog structuredLog : structuredLogList) {
                        Logger.d(TAG, "saveBizStructuredLog batch: " + structuredLog.getKey());
                        if (FullLinkLogUtil.checkKeyValid(structuredLog)) {
                            // Entries with an invalid key are skipped in release builds; the rest
                            // are appended to their user's list, keeping the order of the input.
                            List<ContentValues> valuesList = userNickToValuesMap.get(structuredLog.getUserNick());
                            if (valuesList == null) {
                                valuesList = new ArrayList<ContentValues>();
                            }
                            valuesList.add(structuredLog.getContentValues());
                            userNickToValuesMap.put(structuredLog.getUserNick(), valuesList);
                        }
                    }
                    Iterator<Map.Entry<String, List<ContentValues>>> iterator = userNickToValuesMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, List<ContentValues>> next = iterator.next();
                        DBUtils.bulkReplace(FullLinkUtils.getApp(), BizLogContract.BizStructuredLog.CONTENT_URI, next.getKey(), next.getValue().toArray(new ContentValues[0]));
                    }
                }
            });
        }
    }

    /**
     * Records are grouped by user nick the same way and written with bulkReplace, but duplicate
     * tpn_msg titles are deleted one record at a time while the loop runs, before any insert.
     */
    public static void saveBizStructuredLogRecord(final List<IStructuredLogRecord> structuredLogRecordList) {
        if (structuredLogRecordList != null && structuredLogRecordList.size() != 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, List<ContentValues>> userNickToValuesMap = new HashMap<>();
                    for (IStructuredLogRecord structuredLogRecord : structuredLogRecordList) {
                        Logger.d(TAG, "saveBizStructuredLogRecord batch: " + structuredLogRecord.getKey());
                        if (FullLinkLogUtil.checkKeyValid(structuredLogRecord)) {
                            deleteSameRecord(structuredLogRecord);
                            List<ContentValues> valuesList = userNickToValuesMap.get(structuredLogRecord.getUserNick());
                            if (valuesList == null) {
                                valuesList = new ArrayList<ContentValues>();
                            }
                            valuesList.add(structuredLogRecord.getContentValues());
                            userNickToValuesMap.put(structuredLogRecord.getUserNick(), valuesList);
                        }
                    }
                    Iterator<Map.Entry<String, List<ContentValues>>> iterator = userNickToValuesMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, List<ContentValues>> next = iterator.next();
                        DBUtils.bulkReplace(FullLinkUtils.getApp(), BizLogContract.BizStructuredLogRecord.CONTENT_URI, next.getKey(), next.getValue().toArray(new ContentValues[0]));
                    }
                }
            });
        }
    }

    /**
     * Routes a query. With the key tpn_msg, the input's msgId selects a message and its records.
     * Otherwise, an input without uuid lists that user's operations in a time range, and an input
     * with uuid returns one operation's records. Any exception, including a null input or a
     * missing msgId, is logged and yields whatever JSON was built so far, often empty.
     */
    public static JSONObject getBizStructuredLog(String taskNick, String key, JSONObject input) {
        JSONObject jsonObject = new JSONObject();

        try {
            if ("tpn_msg".equals(key)) {
                String msgId = input.getString("msgId");
                jsonObject = getTPNMsgRecords(taskNick, msgId);
            } else {
                String uuid = null;
                if (input.has("uuid")) {
                    uuid = input.getString("uuid");
                }
                // Without explicit bounds, the range covers the current day from 0:00 to 24:00, as
                // TimeUtils computes them.
                long defaultStart = TimeUtils.getCurDay0ClockInMillis();
                long defaultEnd = TimeUtils.getCurDay24ClockInMillis();
                long startTime = input.has("startTime") ? input.getLong("startTime") : defaultStart;
                long endTime = input.has("endTime") ? input.getLong("endTime") : defaultEnd;
                // The query runs for the task's nick unless the input names another userNick.
                String userNick = taskNick;
                if (input.has("userNick")) {
                    userNick = input.getString("userNick");
                }
                String appKey = "";
                if (input.has("appKey")) {
                    appKey = input.getString("appKey");
                }
                if (TextUtils.isEmpty(uuid)) {
                    jsonObject = getBizOperations(userNick, appKey, startTime, endTime);
                } else {
                    jsonObject = getBizOperationRecords(uuid, userNick, appKey, key);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "getBizStructuredLog", e);
        }
        return jsonObject;
    }

    /**
     * Looks up the log row whose key is the message id, then attaches every record row with that
     * same key. Header fields are added only when the log row exists.
     */
    private static JSONObject getTPNMsgRecords(String userNick, String msgId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String selection = "key=?";
        String[] projection = new String[]{"appVersion", "type",
                "result"};
        String[] selectionArgs = new String[]{msgId};
        Cursor cursor = DBUtils.query(FullLinkUtils.getApp(), BizLogContract.BizStructuredLog.CONTENT_URI,
                userNick, projection, selection, selectionArgs, null);
        try {

            // Only the first matching log row supplies appVersion and result.
            if (null != cursor && cursor.moveToFirst()) {
                jsonObject.put("msgid", msgId);
                jsonObject.put("app", FullLinkUtils.getAppName());
                String appVersion = cursor.getString(cursor.getColumnIndex("appVersion"));
                jsonObject.put("appVersion", appVersion);
                jsonObject.put("type", "tpn_msg");
                jsonObject.put("result", cursor.getInt(cursor.getColumnIndex("result")));
                jsonObject.put("userNick", userNick);
                jsonObject.put("platform", "Android");

                // The same key=? selection is reused on the record table, so the records are
                // exactly those saved under the message id.
                Cursor recordCursor = DBUtils.query(FullLinkUtils.getApp(), BizLogContract.BizStructuredLogRecord.CONTENT_URI, userNick, null, selection, selectionArgs, null);
                try {
                    if (recordCursor != null && recordCursor.moveToFirst()) {
                        JSONArray recordArray = new JSONArray();
                        do {
                            JSONObject buildStructuredLogRecord = buildStructuredLogRecord(recordCursor);
                            recordArray.put(buildStructuredLogRecord);
                        } while (recordCursor.moveToNext());
                        jsonObject.put("records", recordArray);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "getTPNMsgRecords records: ", e);
                } finally {
                    if (recordCursor != null) {
                        recordCursor.close();
                    }
                }

            }
        } catch (Exception e) {
            Logger.e(TAG, "getTPNMsgRecords: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return jsonObject;
    }

    /**
     * Lists one user's operations within [startTime, endTime], oldest first, by matching keys that
     * start with userNick|appKey. The type and header fields come from the first row only.
     */
    private static JSONObject getBizOperations(String userNick, String appKey, long startTime, long endTime) {
        //key = userNick|appKey|uuid
        StringBuilder key = new StringBuilder(userNick);
        key.append("|").append(appKey);
        String selection = "timestamp >= ? and timestamp <= ? and key like ?";
        String[] projection = null;
        // For example, user_abc with appKey app1 gives the pattern user_abc|app1%; an empty appKey
        // gives user_abc|%, which covers every appKey of that user.
        String[] selectionArgs = new String[]{String.valueOf(startTime), String.valueOf(endTime), key + "%"};
        Cursor cursor = DBUtils.query(FullLinkUtils.getApp(), BizLogContract.BizStructuredLog.CONTENT_URI, userNick,
                projection, selection, selectionArgs, "timestamp asc");
        JSONObject jsonObject = new JSONObject();
        try {

            if (null != cursor && cursor.moveToFirst()) {
                jsonObject.put("app", FullLinkUtils.getAppName());
                String type = cursor.getString(cursor.getColumnIndex("type"));
                jsonObject.put("type", type);
                jsonObject.put("platform", "Android");
                // The device brand and model are added once, at the top level.
                jsonObject.put("model", Build.BRAND + " " + Build.MODEL);
                JSONArray operationArray = new JSONArray();
                do {
                    JSONObject buildBizOperation = buildBizOperation(cursor);
                    operationArray.put(buildBizOperation);
                } while (cursor.moveToNext());
                // The array is attached only after the loop finishes, so a row that fails to build
                // leaves the header without operations.
                jsonObject.put("operations", operationArray);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getBizOperations: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return jsonObject;
    }

    /**
     * Turns one log row into an operation, taking the user nick, appKey and uuid back out of the
     * key. For example, user_abc|app1|u1 gives user_abc, app1 and u1. A key with fewer than three
     * parts throws, and the caller's catch handles it.
     */
    private static JSONObject buildBizOperation(Cursor cursor) throws JSONException {
        String key = cursor.getString(cursor.getColumnIndex("key"));
        String[] split = key.split("\\|");
        String uuid = split[2];
        int result = cursor.getInt(cursor.getColumnIndex("result"));
        String appVersion = cursor.getString(cursor.getColumnIndex("appVersion"));
        long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        String extraString = cursor.getString(cursor.getColumnIndex("extra"));
        JSONObject operation = new JSONObject();
        operation.put("uuid", uuid);
        operation.put("appVersion", appVersion);
        operation.put("userNick", split[0]);
        operation.put("appKey", split[1]);
        operation.put("result", result);
        operation.put("timestamp", timestamp);
        JSONObject extra = new JSONObject();
        // An empty extra column becomes an empty JSON object, so every operation has an extra
        // object.
        if (TextUtils.isEmpty(extraString)) {
            operation.put("extra", extra);
        } else {
            operation.put("extra", new JSONObject(extraString));
        }
        return operation;
    }

    /**
     * Rebuilds the full key userNick|appKey|uuid and returns every record stored under it, each
     * parsed from its record JSON. The key argument is echoed back only as the type.
     */
    private static JSONObject getBizOperationRecords(String uuid, String userNick, String appKey, String key) {
        //key = userNick|appKey|uuid
        StringBuilder stringBuilder = new StringBuilder(userNick);
        stringBuilder.append("|").append(appKey).append("|").append(uuid);
        String selection = "key = ?";
        String[] projection = null;
        String[] selectionArgs = new String[]{stringBuilder.toString()};
        Cursor cursor = DBUtils.query(FullLinkUtils.getApp(), BizLogContract.BizStructuredLogRecord.CONTENT_URI, userNick,
                projection, selection, selectionArgs, null);
        JSONObject jsonObject = new JSONObject();
        try {

            if (null != cursor && cursor.moveToFirst()) {
                jsonObject.put("type", key);
                jsonObject.put("uuid", uuid);
                jsonObject.put("userNick", userNick);
                jsonObject.put("appKey", appKey);
                JSONArray records = new JSONArray();
                do {
                    JSONObject record = buildStructuredLogRecord(cursor);
                    records.put(record);
                } while (cursor.moveToNext());
                jsonObject.put("records", records);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getBizOperations: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return jsonObject;
    }

    /**
     * A record row whose record text is empty becomes an empty object; any other text must parse
     * as JSON, or the JSONException goes to the caller.
     */
    private static JSONObject buildStructuredLogRecord(Cursor cursor) throws JSONException {
        String recordString = cursor.getString(cursor.getColumnIndex("record"));
        if (TextUtils.isEmpty(recordString)) {
            return new JSONObject();
        }
        return new JSONObject(recordString);
    }

    /**
     * Applies only to tpn_msg records. It scans the stored rows with the same key and deletes the
     * first one whose record JSON has the same title as the new record. A missing title or bad
     * JSON is logged and nothing more is deleted.
     */
    private static void deleteSameRecord(IStructuredLogRecord structuredLogRecord) {
        if (TextUtils.equals("tpn_msg", structuredLogRecord.getType())) {
            String selection = "key=?";
            String[] selectionArgs = new String[]{structuredLogRecord.getKey()};
            Cursor cursor = DBUtils.query(FullLinkUtils.getApp(), BizLogContract.BizStructuredLogRecord.CONTENT_URI, structuredLogRecord.getUserNick(), null, selection, selectionArgs, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        String recordString = cursor.getString(cursor.getColumnIndex("record"));
                        JSONObject record = new JSONObject(recordString);
                        String title = new JSONObject(structuredLogRecord.getRecord()).getString("title");
                        String title1 = record.getString("title");
                        if (TextUtils.equals(title, title1)) {
                            DBUtils.delete(FullLinkUtils.getApp(), BizLogContract.BizStructuredLogRecord.CONTENT_URI, structuredLogRecord.getUserNick(), "_id=?", new String[]{String.valueOf(id)});
                            // Stops after one deletion, so each save removes at most one earlier
                            // copy.
                            break;
                        }
                    } while (cursor.moveToNext());
                }

            } catch (Exception e) {
                Logger.e(TAG, "deleteSameRecord: ", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * An empty key makes the log unusable for storage: debug builds throw from the posted task,
     * and release builds log the problem and skip the entry.
     */
    private static boolean checkKeyValid(IStructuredLog structuredLog) {
        if (TextUtils.isEmpty(structuredLog.getKey())) {
            Logger.e(TAG, "structuredLog.getKey() is null: key-" + structuredLog.getKey() + " type-" + structuredLog.getType());
            if (FullLinkUtils.isDebug()) {
                throw new RuntimeException("checkKeyValid failed");
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * The same check for records. The error message also includes the record text, to help
     * identify the failing entry.
     */
    private static boolean checkKeyValid(IStructuredLogRecord structuredLogRecord) {
        if (TextUtils.isEmpty(structuredLogRecord.getKey())) {
            Logger.e(TAG, "structuredLogRecord.getKey() is null: key-" + structuredLogRecord.getKey() + " type-" + structuredLogRecord.getType() + " record-" + structuredLogRecord.getRecord());
            if (FullLinkUtils.isDebug()) {
                throw new RuntimeException("checkKeyValid(record) failed");
            } else {
                return false;
            }
        }
        return true;

    }

    /**
     * Runs once per process. It deletes rows older than 15 days, counted from the triggering log's
     * own timestamp, from both tables of that log's user only.
     */
    private static void clearRecords(IStructuredLog log) {
        if (isFirst) {
            isFirst = false;
            String selection = "timestamp<?";
            // 15 × 24 × 3600 × 1000 = 1,296,000,000 ms, so a log stamped 1483084436454 deletes
            // rows with timestamp below 1481788436454.
            long expirePeriod = 15 * 24 * 3600 * 1000L;
            String selectionArgs = String.valueOf(log.getTimeStamp() - expirePeriod);
            WxLog.d(TAG, "clearRecords: " + (log.getTimeStamp() - expirePeriod));
            DBUtils.delete(FullLinkUtils.getApp(), BizLogContract.BizStructuredLog.CONTENT_URI, log.getUserNick(), selection, new String[]{selectionArgs});
            DBUtils.delete(FullLinkUtils.getApp(), BizLogContract.BizStructuredLogRecord.CONTENT_URI, log.getUserNick(), selection, new String[]{selectionArgs});
        }
    }

    /**
     * Gives other classes, such as FullLinkEventUtil, the same background handler so their writes
     * share this queue.
     */
    public static Handler getHandler() {
        return handler;
    }
}
