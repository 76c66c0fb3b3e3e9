package com.alibaba.mobileim.tribe.callback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SyncAtMsgReadUnreadListCallback implements IWxCallback {
    private YWMessage message;
    private Context context;
    private IWxCallback callback;
    private String mUserId;

    static {
        ReportUtil.addClassCallTime(-1191227814);
        ReportUtil.addClassCallTime(851513030);
    }

    public SyncAtMsgReadUnreadListCallback(Context context, Conversation conversation, YWMessage message, IWxCallback callback) {
        this.context = context;
        this.message = message;
        this.callback = callback;
        mUserId = conversation.mWxAccount.getLid();
    }

    @Override
    public void onSuccess(Object... result) {
        if (result != null && result.length == 2) {
            WxLog.d("SyncAtMsgReadUnreadListCallback@tribe", "获取已读未读列表成功：" + (List<String>) result[0]);
            if (message instanceof Message) {
                List<String> readList = (List<String>) result[0];
                List<String> unReadList = (List<String>) result[1];
                ContentValues[] contentValues = new ContentValues[readList.size() + unReadList.size()];
                int i = 0;
                for (String read : readList) {
                    if (AccountUtils.isCnTaobaoUserId(read)) {
                        read = AccountUtils.tbIdToHupanId(read);
                    }
                    ContentValues values = new ContentValues();
                    values.put("atMsgId", message.getMsgId());
                    values.put("uid", read);
                    values.put("readState", 1);
                    values.put("atMsgCvsId", message.getConversationId());
                    contentValues[i] = values;
                    i++;
                }

                for (String unread : unReadList) {
                    if (AccountUtils.isCnTaobaoUserId(unread)) {
                        unread = AccountUtils.tbIdToHupanId(unread);
                    }
                    ContentValues values = new ContentValues();
                    values.put("atMsgId", message.getMsgId());
                    values.put("uid", unread);
                    values.put("readState", 0);
                    values.put("atMsgCvsId", message.getConversationId());
                    contentValues[i] = values;
                    i++;
                }

                DataBaseUtils.replaceValue(context, Constract.AtUserList.CONTENT_URI, mUserId, contentValues);
                ((Message) message).setReadCount(readList.size());
                ((Message) message).setUnreadCount(unReadList.size());
                ContentValues atMsgContentValues = ((Message) message)
                        .getAtMsgContentValues();
                DataBaseUtils.replaceValue(context, Constract.AtMessageRelated.CONTENT_URI, mUserId, atMsgContentValues);
            }
        }
        final List<String> read = new ArrayList<String>();
        final List<String> unRead = new ArrayList<String>();
        getReadUnreadListFromDB(read, unRead);
        if (callback != null) {
            WxThreadHandler.getInstance().getHandler()
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(read, unRead);
                        }
                    }, 100);
        }
    }


    @Override
    public void onError(final int errCode, final String info) {
        if (callback != null) {
            final List<String> read = new ArrayList<String>();
            final List<String> unRead = new ArrayList<String>();
            getReadUnreadListFromDB(read, unRead);
            WxThreadHandler.getInstance().getHandler()
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(read, unRead);
                            callback.onError(errCode, info);

                        }
                    }, 100);

        }
    }

    @Override
    public void onProgress(int i) {

    }

    private void getReadUnreadListFromDB(List<String> read, List<String> unRead) {
        if (read == null || unRead == null) {
            return;
        }
        String where = "atMsgId=? and atMsgCvsId=?";
        String[] selectionArgs = new String[]{String.valueOf(message.getMsgId()), message.getConversationId()};
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"uid", "readState"};
            cursor = DataBaseUtils.doContentResolverQueryWrapper(context, Constract.AtUserList.CONTENT_URI, mUserId, projection, where, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    final String uid = cursor.getString(cursor
                            .getColumnIndex("uid"));
                    int readState = cursor
                            .getInt(cursor
                                    .getColumnIndex("readState"));
                    if (readState == 1) {
                        read.add(uid);
                    } else {
                        unRead.add(uid);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
