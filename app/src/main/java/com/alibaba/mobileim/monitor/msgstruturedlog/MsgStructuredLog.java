/*
 * Holds one message's structured-log row and converts it to and from the database. The Cursor
 * constructor reads six columns, and getContentValues writes the same six column names back. The
 * nested Record turns the record column's JSON text into a push way, a notify-settings value and a
 * map of named lifecycle timestamps. A row that is read and then written back keeps its
 * lifecycles, so callers can add a step and store the row again.
 */
package com.alibaba.mobileim.monitor.msgstruturedlog;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgStructuredLog {
    private static final String TAG = "MsgStructuredLog";

    private long msgId;
    private String cvsId;
    private String senderId;
    private Record record;
    private int recSendFlag; //0：发送的，1：接受的
    private long recordTime;

    static {
        ReportUtil.addClassCallTime(-5713371);
    }

    public MsgStructuredLog(Cursor cursor) {
        cvsId = cursor.getString(cursor.getColumnIndex("cvsId"));
        msgId = cursor.getLong(cursor.getColumnIndex("msgId"));
        senderId = cursor.getString(cursor.getColumnIndex("senderId"));
        recSendFlag = cursor.getInt(cursor.getColumnIndex("recSendFlag"));
        // The send flag is read before the record so the Record parser knows whether to expect
        // PushWay; the record column holds the JSON that Record.toString produces.
        record = new Record(cursor.getString(cursor.getColumnIndex("record")), recSendFlag);
        recordTime = cursor.getLong(cursor.getColumnIndex("recordTime"));
    }

    public MsgStructuredLog(String cvsId, long msgId, String senderId, int recSendFlag, Record record, long recordTime) {
        this.cvsId = cvsId;
        this.msgId = msgId;
        this.senderId = senderId;
        this.recSendFlag = recSendFlag;
        this.record = record;
        this.recordTime = recordTime;
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public int getRecSendFlag() {
        return recSendFlag;
    }

    public String getCvsId() {
        return cvsId;
    }

    public String getSenderId() {
        return senderId;
    }

    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cvsId", cvsId);
        contentValues.put("msgId", msgId);
        contentValues.put("senderId", senderId);
        contentValues.put("recSendFlag", recSendFlag);
        // The record is stored as Record.toString's JSON, the same text the Cursor constructor
        // parses back, so record must be set before this is called.
        contentValues.put("record", record.toString());
        contentValues.put("recordTime", recordTime);
        return contentValues;
    }

    /**
     * Keeps lifecycle step names mapped to long timestamps, plus the push way and notify-settings
     * bits that are read and written as the same JSON object.
     */
    static class Record {
        private int pushWay;
        private HashMap<String, Long> lifecycles;
        //只针对接受消息，发送消息并没有这两项（消息整体提醒设置，消息声音振动设置）
        private int notifySettings;

        static {
            ReportUtil.addClassCallTime(1337858000);
        }

        public Record(int pushWay) {
            this.pushWay = pushWay;
            lifecycles = new HashMap<>();
        }

        public Record() {
            // A pushWay of -1 marks a record built without a push way, which is how sent messages
            // are created.
            this.pushWay = -1;
            lifecycles = new HashMap<>();
        }

        private Record(String record, int recSendFlag) {
            try {
                JSONObject jo = new JSONObject(record);
                lifecycles = new HashMap<>();
                //只有接受消息才有PushWay
                if (recSendFlag == 1) {
                    // getInt throws when PushWay is missing, which jumps to the catch block with
                    // lifecycles still empty.
                    pushWay = jo.getInt("PushWay");
                    if (jo.has("NotifySettings")) {
                        this.notifySettings = jo.getInt("NotifySettings");
                    }
                }
                // Every other key must hold a number. For example
                // {"PushWay":1,"arrive":5000,"recAck":5001} gives pushWay 1 and lifecycles
                // arrive=5000, recAck=5001. A non-numeric value throws and stops the loop, keeping
                // only the keys copied so far.
                for (Iterator iter = jo.keys(); iter.hasNext(); ) {
                    String key = (String) iter.next();
                    if (!TextUtils.equals("PushWay", key) && !TextUtils.equals("NotifySettings", key)) {
                        lifecycles.put(key, jo.getLong(key));
                    }
                }
            } catch (JSONException e) {
                WxLog.e(TAG, "e: ", e);
            }
        }

        public int getPushWay() {
            return pushWay;
        }

        public HashMap<String, Long> getLifecycles() {
            return lifecycles;
        }

        public void appendLifecycle(String name, long time) {
            lifecycles.put(name, time);
        }

        public int getNotifySettings() {
            return notifySettings;
        }

        public void setNotifySettings(int notifySettings) {
            this.notifySettings = notifySettings;
        }

        @Override
        public String toString() {
            // PushWay and NotifySettings are always written, even for sent records, so a lifecycle
            // named either of them would be overwritten here and skipped by the parser.
            JSONObject jo = new JSONObject();
            try {
                jo.put("PushWay", pushWay);
                for (String key : lifecycles.keySet()) {
                    jo.put(key, lifecycles.get(key));
                }
                jo.put("NotifySettings", notifySettings);
            } catch (JSONException e) {
                WxLog.e(TAG, "e: ", e);
            }
            return jo.toString();
        }
    }
}
