/*
 * Reads and prepares chat-message records for the logged-in account. queryMsg runs a
 * content-provider query on the message URI, passing the login user id, and turns every returned
 * row into a Message. insertMsgsWithOneTransaction takes a batch of messages grouped by user id
 * and rewrites the account keys into a new map. The nested class names the message table and its
 * columns for use in selection strings.
 */
package com.alibaba.mobileim.lib.model.datamodel;

import android.database.Cursor;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YWDataBaseUtils {
    private final static String TAG = "YWDataBaseUtils";

    static {
        ReportUtil.addClassCallTime(215420272);
    }

    /**
     * Table and column names of the message store, usable in selection strings passed to queryMsg,
     * for example conversationId=? with the id in selectionArgs.
     */
    public static class YWMsgDBConstract {
        public static final String table_name = "message";
        public static final String conversation_id = "conversationId";
        public static final String msg_content = "content";
        public static final String msg_time = "time";
        public static final String msg_type = "mimeType";
        public static final String msg_deleted = "deleted";

        static {
            ReportUtil.addClassCallTime(613019446);
        }
    }


    public static List<YWMessage> queryMsg(YWIMCore imCore,String selection, String[] selectionArgs,
            String sortOrder){
        if(SysUtil.isDebug()){
            WxLog.d(TAG, "queryMsg selection="+selection+" selectionArgs="+Arrays.toString(selectionArgs)+
                    " sortOrder"+sortOrder+" userid="+imCore.getLongLoginUserId());
        }
        // A null projection requests all columns, so the Message(Cursor) constructor has the whole
        // row available.
        Cursor cursor = DataBaseUtils.doContentResolverQueryWrapper(IMChannel.getApplication(),
                Constract.Messages.CONTENT_URI,
                imCore.getLongLoginUserId(),
                null,
                selection, selectionArgs, sortOrder);
        List<YWMessage> msgList = new ArrayList<YWMessage>();
        try {
            // A null cursor or one with no rows yields an empty list, never null. The finally
            // block closes the cursor even if building a Message throws part way through.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    msgList.add(new Message(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return msgList;
    }


    public static void insertMsgsWithOneTransaction(final Map<String,List<IMsg>> msgs, YWIMCore imCore, IWxCallback callback){

        // A null or empty map returns at once, without touching the callback.
        if(msgs==null || msgs.isEmpty()){
            return;
        }
        final Map<String,List<IMsg>> msgsNew = new HashMap<String,List<IMsg>>();
        for(Map.Entry<String,List<IMsg>> entry : msgs.entrySet()){
            String userId = entry.getKey();
            List<IMsg> msgList = entry.getValue();
            // Keys recognised by isCnTaobaoUserId are rewritten with tbIdToHupanId, and other keys
            // are kept as they are. If two keys end up as the same id, put keeps whichever entry
            // the source map yields last.
            if(AccountUtils.isCnTaobaoUserId(userId)){ //证明是C端用户
                userId = AccountUtils.tbIdToHupanId(userId);
            }
            msgsNew.put(userId, msgList);
        }
    }

}
