/*
 * Records the lifecycle of chat messages in a per-account structured-log table and turns one
 * message's history into a JSON report for the socket channel. receiveMsg and sendMsg create a
 * row. notifyMsg, readMsg and recSendMsgAck then load that row through getMsgCursor, add a step to
 * its Record and update it, so they only take effect after the creating call has stored the row.
 * All these writers run on one shared background HandlerThread, which keeps their
 * read-modify-write steps in the order they were posted. getMsgStructuredLog runs on the caller's
 * thread, joins the log row with the messages table and builds the report that sendLogDataToServer
 * wraps and sends.
 */
package com.alibaba.mobileim.monitor.msgstruturedlog;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.wxlib.util.ApplicationBuildInfo;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgStructuredLogUtil {
    private static final String TAG = "MsgStructuredLogUtil";
    private static boolean isFirst;
    /**
     * A single worker handler is created once when the class loads, and every log write in this
     * class is queued on it.
     */
    private static Handler handler;

    static {
        ReportUtil.addClassCallTime(2099354567);
        isFirst = true;
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        HandlerThread handlerThread = new HandlerThread("MsgStructuredLogUtil");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) ;
    }

    //有可能会有重复收到会话消息的情况（连接断开是，一般此时会出现这个情况）
    public static void receiveMsg(final Account account, final String conversationId, final List<IMsg> messageList, final long timeInMillsSec) {
        clearMsgLog(account);
        // A null or empty list returns before anything is queued.
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        // The loop reads messageList later on the worker thread, so the caller must not change the
        // list after this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IMsg msg : messageList) {
                    WxLog.d(TAG,"receiveMsg: cvsId:" + conversationId + ", msgId:" + msg.getMsgId() + ", senderId:" + msg.getAuthorId() + ", msgTime:" + msg.getMillisecondTime() + ", serverTime:" + timeInMillsSec);
                    //一般不会重复接受消息,会插入数据库
                    Cursor oldCursor = getMsgCursor(account, conversationId, msg);
                    try {
                        if (oldCursor != null && oldCursor.moveToFirst()) {
                            WxLog.e(TAG, "receive msg more than once!!!");
                        }
                    } catch (Exception e) {
                        WxLog.e(TAG, "receiveMsg: ", e);
                    } finally {
                        if (oldCursor != null) {
                            oldCursor.close();
                        }
                    }
                    // The push way is 1 for offline messages and 0 otherwise; because of the cast,
                    // every IMsg passed here must be a MessageItem.
                    MsgStructuredLog.Record record = new MsgStructuredLog.Record(((MessageItem) msg).isOffline() ? 1 : 0);
                    //收到的消息一般都是到达时间和回ACK时间一致
                    record.appendLifecycle("arrive", timeInMillsSec);
                    // recAck is stored one unit after arrive so that sorting by time in
                    // getMsgStructuredLog puts it after arrive; for example, time 5000 gives
                    // arrive 5000 and recAck 5001.
                    record.appendLifecycle("recAck", timeInMillsSec + 1);
                    MsgStructuredLog msgStructuredLog = new MsgStructuredLog(conversationId, msg.getMsgId(), msg.getAuthorId(), 1/*接受消息*/, record, timeInMillsSec);
                    // The later lookups select on cvsId, msgId and senderId, which are written
                    // from these ContentValues into the account's table, chosen by its lid.
                    DataBaseUtils.replaceValue(SysUtil.sApp, Constract.MsgStructuredLog.CONTENT_URI,
                            account.getLid(), msgStructuredLog.getContentValues(), true);
                }
            }
        });
    }

    /**
     * Wraps one message in a list so it goes through the same queued path as a batch.
     */
    public static void receiveMsg(final Account account, final String conversationId, final IMsg msg, final long timeInMillsSec) {
        List<IMsg> msgList = new ArrayList<>();
        msgList.add(msg);
        receiveMsg(account, conversationId, msgList, timeInMillsSec);
    }

    public static void notifyMsg(final Account account, final String conversationId, final IMsg msg, final long timeInMillsSec, final int notifySettings) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                WxLog.d(TAG,"notifyMsg: cvsId:" + conversationId + ", msgId:" + msg.getMsgId() + ", senderId:" + msg.getAuthorId());
                // This selection repeats the one inside getMsgCursor so the update hits the same
                // row that was read; the two must change together.
                String selection = "cvsId = ? and msgId = ? and senderId = ? ";
                String[] selectionArgs = new String[]{conversationId, String.valueOf(msg.getMsgId()), msg.getAuthorId()};
                Cursor oldCursor = getMsgCursor(account, conversationId, msg);
                try {
                    // When no log row exists, for example because receiveMsg never ran or an id
                    // was empty, the notification is dropped.
                    if (oldCursor != null && oldCursor.moveToFirst()) {
                        MsgStructuredLog oldMsg = new MsgStructuredLog(oldCursor);
                        // A later notify for the same message replaces the earlier time, and
                        // notifySettings is stored for the report's sound and vibration flags.
                        oldMsg.getRecord().appendLifecycle("notify", timeInMillsSec);
                        oldMsg.getRecord().setNotifySettings(notifySettings);
                        DataBaseUtils.updateVlaue(SysUtil.sApp, Constract.MsgStructuredLog.CONTENT_URI,
                                account.getLid(), oldMsg.getContentValues(), selection, selectionArgs,true);
                    }
                } catch (Exception e) {
                    WxLog.e(TAG, "notifyMsg: ", e);
                } finally {
                    if (oldCursor != null) {
                        oldCursor.close();
                    }
                }
            }
        });
    }

    public static void readMsg(final Account account, final String conversationId, final IMsg msg, final long timeInMillsSec) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                WxLog.d(TAG,"readMsg: cvsId:" + conversationId + ", msgId:" + msg.getMsgId() + ", senderId:" + msg.getAuthorId());
                String selection = "cvsId = ? and msgId = ? and senderId = ? ";
                String[] selectionArgs = new String[]{conversationId, String.valueOf(msg.getMsgId()), msg.getAuthorId()};
                Cursor oldCursor = getMsgCursor(account, conversationId, msg);
                try {
                    if (oldCursor != null && oldCursor.moveToFirst()) {
                        MsgStructuredLog oldMsg = new MsgStructuredLog(oldCursor);
                        // Only the first read is kept; later calls leave the row untouched and
                        // skip the update.
                        if (!oldMsg.getRecord().getLifecycles().containsKey("read")) {
                            oldMsg.getRecord().appendLifecycle("read", timeInMillsSec);
                            DataBaseUtils.updateVlaue(SysUtil.sApp, Constract.MsgStructuredLog.CONTENT_URI,
                                    account.getLid(), oldMsg.getContentValues(), selection, selectionArgs,true);
                        }
                    }
                } catch (Exception e) {
                    WxLog.e(TAG, "readMsg: ", e);
                } finally {
                    if (oldCursor != null) {
                        oldCursor.close();
                    }
                }
            }
        });
    }

    public static void sendMsg(final Account account, final String conversationId, final YWMessage msg, final long timeInMillsSec) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                WxLog.d(TAG,"sendMsg: cvsId:" + conversationId + ", msgId:" + msg.getMsgId() + ", senderId:" + msg.getAuthorId());
                // The no-argument Record leaves pushWay at -1 and notifySettings at 0, and the row
                // is flagged 0 so the report leaves out parameters that only received messages
                // have.
                MsgStructuredLog.Record record = new MsgStructuredLog.Record();
                record.appendLifecycle("send", timeInMillsSec);
                MsgStructuredLog msgStructuredLog = new MsgStructuredLog(conversationId, msg.getMsgId(), msg.getAuthorId(), 0/*发送消息*/, record, timeInMillsSec);
                DataBaseUtils.replaceValue(SysUtil.sApp, Constract.MsgStructuredLog.CONTENT_URI,
                        account.getLid(), msgStructuredLog.getContentValues(), true);
            }
        });
    }

    public static void recSendMsgAck(final Account account, final String conversationId, final YWMessage msg, final long timeInMillsSec) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                WxLog.d(TAG,"recSendMsgAck: cvsId:" + conversationId + ", msgId:" + msg.getMsgId() + ", senderId:" + msg.getAuthorId());
                String selection = "cvsId = ? and msgId = ? and senderId = ? ";
                String[] selectionArgs = new String[]{conversationId, String.valueOf(msg.getMsgId()), msg.getAuthorId()};
                // Uses the YWMessage overload of getMsgCursor; unless sendMsg has written a row,
                // nothing is recorded.
                Cursor oldCursor = getMsgCursor(account, conversationId, msg);
                try {
                    if (oldCursor != null && oldCursor.moveToFirst()) {
                        MsgStructuredLog oldMsg = new MsgStructuredLog(oldCursor);
                        // A repeated ack overwrites the earlier sendAck time.
                        oldMsg.getRecord().appendLifecycle("sendAck", timeInMillsSec);
                        DataBaseUtils.updateVlaue(SysUtil.sApp, Constract.MsgStructuredLog.CONTENT_URI,
                                account.getLid(), oldMsg.getContentValues(), selection, selectionArgs,true);
                    }
                } catch (Exception e) {
                    WxLog.e(TAG, "recSendMsgAck: ", e);
                } finally {
                    if (oldCursor != null) {
                        oldCursor.close();
                    }
                }
            }
        });
    }

    /**
     * Runs on the calling thread, unlike the writers, so it sees a row only after the worker has
     * stored it.
     */
    public static JSONObject getMsgStructuredLog(final Account account, long msgId, String fromId, String toId) {
        // The ids are converted with tbIdToHupanId before they are compared with the account's
        // lid.
        fromId = AccountUtils.tbIdToHupanId(fromId);
        toId = AccountUtils.tbIdToHupanId(toId);
        String selection = "msgId like ?";
        // LIKE with a leading % matches any msgId ending in these digits, so 123 also matches
        // 9123; only the first row returned is used.
        String[] selectionArgs = new String[]{"%" + msgId};
        Cursor cursor = DataBaseUtils.doContentResolverQueryWrapper(SysUtil.sApp, Constract.MsgStructuredLog.CONTENT_URI, account.getLid(),
                null, selection, selectionArgs, null);
        MsgStructuredLog msgStructuredLog = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                msgStructuredLog = new MsgStructuredLog(cursor);
            }
        } catch (Exception e) {
            WxLog.e(TAG, "1-getMsgStructuredLog: ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (msgStructuredLog == null) {
            WxLog.e(TAG, "MsgStructuredLog from db is null");
        }

        String sendId = "";
        String cvsId = "";
        // Starts from the log row's ids and replaces them when the account is one end of the
        // message. If the account sent it, the conversation comes from toId; if the account
        // received it, the conversation comes from fromId. In both cases the sender is fromId.
        cvsId = msgStructuredLog != null ? msgStructuredLog.getCvsId() : "";
        sendId = msgStructuredLog != null ? msgStructuredLog.getSenderId() : "";
        if (TextUtils.equals(fromId, account.getLid())) {
            cvsId = AccountUtils.getMainAccouintId(toId);
            sendId = fromId;
        } else if (TextUtils.equals(toId, account.getLid())) {
            cvsId = AccountUtils.getMainAccouintId(fromId);
            sendId = fromId;
        }

        String[] args = null;
        String conditions = null;
        Uri uri = Constract.Messages.CONTENT_URI;
        // The query is narrowed with whichever of sendId and cvsId is known, across four branches.
        // In each branch the order of args must follow the order of the placeholders in
        // conditions.
        if (TextUtils.isEmpty(sendId) && TextUtils.isEmpty(cvsId)) {
            args = new String[]{"%" + msgId};
            conditions = "messageId like ? ";
        } else if (TextUtils.isEmpty(sendId)) {
            args = new String[]{"%" + msgId, cvsId};
            conditions = "messageId like ? and conversationId = ?";
        } else if (TextUtils.isEmpty(cvsId)) {
            args = new String[]{"%" + msgId, sendId};
            conditions = "messageId like ? and sendId = ?";
        } else {
            args = new String[]{cvsId, "%" + msgId, sendId};
            conditions = "conversationId = ? and messageId like ? and sendId = ? ";
        }

        int mimeType = 0;
        long time = 0;
        long millisecondTime = 0;
        String[] columns = new String[]{"millisecondTime", "time", "mimeType",
                "messageId", "sendId", "conversationId"};
        // This block has no catch, so a query exception reaches the caller after the cursor is
        // closed.
        try {
            cursor = DataBaseUtils.doContentResolverQueryWrapper(SysUtil.sApp, uri, account.getLid(),
                    columns, conditions, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                mimeType = cursor.getInt(cursor.getColumnIndex("mimeType"));
                // msgId, sendId and cvsId are replaced with the matched message row's stored
                // values rather than the caller's.
                msgId = cursor.getLong(cursor.getColumnIndex("messageId"));
                millisecondTime = cursor.getLong(cursor.getColumnIndex("millisecondTime"));
                // When millisecondTime is 0, the seconds column is scaled to milliseconds; for
                // example, time 1700 gives 1700000.
                time = millisecondTime == 0 ? cursor.getLong(cursor.getColumnIndex("time")) * 1000 : millisecondTime;
                sendId = cursor.getString(cursor.getColumnIndex("sendId"));
                cvsId = cursor.getString(cursor.getColumnIndex("conversationId"));
            } else {
                WxLog.e(TAG, "Msg from db is null");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        JSONObject root = new JSONObject();
        try {
            // "to" is the conversation when the account sent the message, and the account's own
            // lid otherwise.
            root.put("uuid", WXUtil.getUUID())
                    .put("msgid", msgId)
                    .put("app", ApplicationBuildInfo.getAppName())
                    .put("appVersion", ApplicationBuildInfo.getAppVersionName())
                    .put("type", "im_msg")
                    .put("result", 0)
                    .put("from", sendId)
                    .put("to", TextUtils.equals(sendId, account.getLid()) ? cvsId : account.getLid())
                    .put("platform", "Android");

            if (msgStructuredLog != null) {
                HashMap<String, Long> lifecycles = msgStructuredLog.getRecord().getLifecycles();
                JSONArray records = new JSONArray();

                // Lifecycle steps are sorted by ascending timestamp, so the records array is in
                // time order whatever order the HashMap returns.
                List<Map.Entry<String, Long>> list = new ArrayList<Map.Entry<String, Long>>(lifecycles.entrySet());
                Collections.sort(list, new Comparator<Map.Entry<String, Long>>() {
                    public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
                        return o1.getValue().compareTo(o2.getValue());
                    }
                });
                for (Map.Entry<String, Long> entry : list) {
                    JSONObject record = new JSONObject();
                    String title = StructuredLogConstants.getDesc(entry.getKey());
                    // Steps that getDesc maps to Unknown are left out of the report.
                    if (title.equals("Unknown")) {
                        continue;
                    }
                    record.put("title", title)
                            .put("logtime", entry.getValue());

                    JSONObject param = new JSONObject();
                    param.put("消息子类型", mimeType);
                    //接受的消息才有这个参数
                    if (msgStructuredLog.getRecSendFlag() == 1) {
                        // Every record of a received message carries the receive way looked up
                        // from pushWay.
                        param.put("接收方式", StructuredLogConstants.getDesc(msgStructuredLog.getRecord().getPushWay()));
                        //得到消息提醒，才会有声音、振动设置（即已到达这个状态）
                        if ("消息已提醒".equals(title)) {
                            // notifySettings is read as bits: bit value 2 sets sound and bit value
                            // 1 sets vibration, so 3 gives both true and 2 gives sound only.
                            param.put("声音", (msgStructuredLog.getRecord().getNotifySettings() & 2) == 2);
                            param.put("振动", (msgStructuredLog.getRecord().getNotifySettings() & 1) == 1);
                        }
                    }
                    record.put("param", param);
                    records.put(record);
                }
                root.put("records", records);
            } else {
                // Without a log row, a single arrival record is built from the messages table's
                // time with a fixed receive way; mimeType and time stay 0 if that lookup also
                // found nothing.
                JSONArray records = new JSONArray();
                JSONObject record = new JSONObject();
                record.put("title", "消息已到达").put("logtime", time);

                JSONObject param = new JSONObject();
                param.put("消息子类型", mimeType);
                param.put("接收方式", "漫游");
                record.put("param", param);
                records.put(record);
                root.put("records", records);
            }
        } catch (JSONException e) {
            // A JSON failure is only logged; the partly filled root is still logged and returned.
            WxLog.e(TAG,"2-getMsgStructuredLog: ",e);
        }
        WxLog.json(TAG, root.toString());
        return root;
    }

    public static void sendLogDataToServer(final Account account, JSONObject logdata) {
        JSONObject sendParam = new JSONObject();
        try {
            // The report is nested under logdata beside a fixed logid and sent as a clientdata
            // request; on a JSON error the exception is logged and nothing is sent.
            sendParam.put("logid", 1002);
            sendParam.put("logdata", logdata);

            SocketChannel.getInstance().reqCascSiteApp(account.getWXContext(),
                    null, sendParam.toString(), "clientdata", 10);
        } catch (JSONException e) {
            WxLog.e(TAG, "sendLogDataToServer: ",e);
        }
    }

    private static Cursor getMsgCursor(Account account, String conversationId, IMsg msg) {
        Cursor oldCursor = null;
        //这两个id不能为空
        if (TextUtils.isEmpty(msg.getAuthorId()) || TextUtils.isEmpty(conversationId)) {
            // Returns null without querying, and every caller treats null as no row.
            return null;
        }
        String selection = "cvsId = ? and msgId = ? and senderId = ? ";
        String[] selectionArgs = new String[]{conversationId, String.valueOf(msg.getMsgId()), msg.getAuthorId()};
        // The caller owns the returned cursor and must close it, which each caller does in its
        // finally block.
        oldCursor = DataBaseUtils.doContentResolverQueryWrapper(SysUtil.sApp, Constract.MsgStructuredLog.CONTENT_URI, account.getLid(),
                null, selection, selectionArgs, null);
        return oldCursor;
    }

    /**
     * Runs the same query as the IMsg overload, for callers holding a YWMessage.
     */
    private static Cursor getMsgCursor(Account account, String conversationId, YWMessage msg) {
        Cursor oldCursor = null;
        //这两个id不能为空
        if (TextUtils.isEmpty(msg.getAuthorId()) || TextUtils.isEmpty(conversationId)) {
            return null;
        }
        String selection = "cvsId = ? and msgId = ? and senderId = ? ";
        String[] selectionArgs = new String[]{conversationId, String.valueOf(msg.getMsgId()), msg.getAuthorId()};
        oldCursor = DataBaseUtils.doContentResolverQueryWrapper(SysUtil.sApp, Constract.MsgStructuredLog.CONTENT_URI, account.getLid(),
                null, selection, selectionArgs, null);
        return oldCursor;
    }

    private static void clearMsgLog(final Account account) {
    }

    /**
     * Exposes the worker handler so other code can queue tasks that run in order with these log
     * writes.
     */
    public static Handler getHandler() {
        return handler;
    }
}
