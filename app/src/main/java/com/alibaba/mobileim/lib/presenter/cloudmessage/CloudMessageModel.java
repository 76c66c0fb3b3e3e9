/*
 * Fetches one conversation's history from the server, reads it from the local message table, and
 * writes new server messages into that table. Tribe and P2P sync requests share the paging key
 * mNextKey: each response stored by SyncMessageCallback becomes the key sent by the next request,
 * whichever kind it is. The two insert methods run in three steps. First, rmDupSingleMsgs unpacks
 * the batch and applies update-dynamic messages to the table. Second, an OR-joined selection finds
 * rows that already exist. Third, the batch is unpacked again into a keyed map, existing rows are
 * removed from it, and what remains is bulk-inserted. Local reads delegate to MessageLoader's
 * getFromLocal and getDeletedMessageFromLocal.
 */
package com.alibaba.mobileim.lib.presenter.cloudmessage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.UpdateDynamicMessage;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.cloud.CloudAtMessageManager;
import com.alibaba.mobileim.lib.presenter.message.MessageLoader;
import com.alibaba.mobileim.lib.presenter.message.MsgPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads, syncs and stores cloud (server-side) history for one conversation, deduplicating against
 * the local message table before inserting.
 */
public class CloudMessageModel extends MessageLoader {

    /**
     * Used only by SyncMessageCallback for withdraw handling; the insert methods fetch a packer
     * with MsgPacker.getMsgPacker(mUserId) instead.
     */
    private MsgPacker mPacker;
    /**
     * Peer id read only by requestP2PServerMessage; database work uses mUserId, which this class
     * does not set.
     */
    private String mUid;
    /**
     * Paging cursor returned by the server; it is sent with the next sync request and is reset to
     * null on any sync error, so the next request starts from the beginning.
     */
    private String mNextKey;
    /**
     * Tag for verbose and info logs; the sync callbacks log under the literal
     * "CloudMessageLoadManager" tag instead.
     */
    private static final String TAG = CloudMessageModel.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(-992351821);
    }

    /**
     * Conversation id, type and tribe id go to MessageLoader; userId is stored separately as mUid.
     */
    public CloudMessageModel(Context context, Account account, MsgPacker packer, String userId, String conversationId, long tribeID, YWConversationType conversationType) {
        super(context, account, conversationId, conversationType, tribeID);
        mPacker = packer;
        mUid = userId;
    }

    /**
     * Sends the key stored from the previous sync response; the reply goes through
     * SyncMessageCallback, which replaces or clears mNextKey before the caller is told.
     */
    public void requestTribeServerMessage(long stamp,long mAnchor,int limit,IWxCallback callBack){
        HttpChannel.getInstance().syncTribeMessages(mWxAccount.getWXContext(),mTribeId,stamp,mAnchor,limit,mNextKey,true,new SyncMessageCallback(callBack));
    }

    /**
     * Shares mNextKey with the tribe request, so alternating the two on one model passes one
     * conversation type's key to the other.
     */
    public void requestP2PServerMessage(long stamp,long mAnchor,int limit,IWxCallback callBack){
        String one;
        // Only P2P and SHOP conversations send a converted peer id; every other type sends an
        // empty string.
        if(mConversationType == YWConversationType.P2P || mConversationType == YWConversationType.SHOP){
            one = AccountUtils.hupanIdToTbId(mUid);
        }else{
            one = "";
        }
        // The last flag is read from the global SDK config on each call, so a config change
        // applies to the next request.
        HttpChannel.getInstance().syncP2PMessages(mWxAccount.getWXContext(),one,stamp,mAnchor,limit,mNextKey,true, YWAPI.getYWSDKGlobalConfig().enableShopCloudMessage(),new SyncMessageCallback(callBack));
    }

    /**
     * needVerifyTS is passed inverted. Context requests neither read the returned key nor touch
     * mNextKey, and they skip withdraw handling.
     */
    public void requestTribeContextMessage(final IWxCallback callback, boolean needVerifyTS, int requestType, long stamp, String one, long msgId, int limit){
        HttpChannel.getInstance().syncTribeContextMessage(mWxAccount.getWXContext(),mTribeId,stamp,one,msgId,limit,requestType,!needVerifyTS,new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                // Anything other than exactly one result element is dropped silently, and the
                // caller's callback is never invoked.
                if (result != null && result.length ==1) {
                    // Unchecked cast: the first element is assumed to be a List of Message, and
                    // another type throws ClassCastException here.
                    List<Message> msgList = (List<Message>) result[0];
                    if (callback != null) {
                        callback.onSuccess(msgList);
                    }
                }
            }

            // Progress updates are ignored.
            @Override
            public void onProgress(int progress) {

            }

            // Forwards code and info unchanged and leaves mNextKey as it was.
            @Override
            public void onError(int code, String info) {
                if (callback != null) {
                    callback.onError(code, info);
                }
            }
        });

    }
    /**
     * Delegates to MessageLoader.getFromLocal with the same anchor, timestamp, list and limit.
     */
    public List<Message> queryMessage(long mAnchor, long timeStamp, List<Message> list, int limit){
        return getFromLocal(mAnchor, timeStamp,list,limit);
    }

    /**
     * Reads only deleted messages, through MessageLoader's deleted-message query.
     */
    public List<Message> queryAllDeletedMessage(long mAnchor, long timeStamp,int limit){
        return getDeletedMessageFromLocal(mAnchor, timeStamp,limit);
    }

    /**
     * Unbounded variant: no limit or input list is passed.
     */
    public List<Message> queryAllMessage(long mAnchor, long timeStamp){
        return getFromLocal(mAnchor, timeStamp);
    }

    /**
     * Adapts a server sync response: it stores the next key, applies withdraw messages and passes
     * the list on with the key.
     */
    private class SyncMessageCallback implements IWxCallback {
        /**
         * May be null; both success and error paths check it before calling.
         */
        private IWxCallback mCallBack;
        public SyncMessageCallback(IWxCallback callBack){
            mCallBack = callBack;

        }

        /**
         * A well-formed result has two elements: the list of IMsg at index 0 and the next paging
         * key at index 1.
         */
        @Override
        public void onSuccess(Object... result) {
            // A success with the wrong shape is treated as an error with code 0, which also clears
            // mNextKey.
            if(result == null || result.length != 2){
                WxLog.e("CloudMessageLoadManager" ,"CloudMessageModel request failed, response data is error");
                onError(0, "");
            }else{
                List<IMsg> msgs = (List<IMsg>)result[0];
                // A null key is stored as is, so the next request sends null, the same as after an
                // error.
                mNextKey =(String)result[1];
                WxLog.e("CloudMessageLoadManager" ," CloudMessageModel request success，msgSize = "+msgs.size()+", nextKey = "+mNextKey);

                // Withdraw handling runs before the caller sees the messages, so the caller
                // receives the list after withdrawals have been applied.
                mPacker.handleCloudWithdrawMessage(msgs,mConversationId);
                // The caller receives two results, the list and the key just stored. A null list
                // skips the callback.
                if(msgs !=null && mCallBack!=null){
                    mCallBack.onSuccess(msgs,mNextKey);
                }
            }
        }

        @Override
        public void onProgress(int i) {

        }

        @Override
        public void onError(int i, String s) {
            WxLog.e("CloudMessageLoadManager" ,"CloudMessageModel onError , retCode = "+i+" info " +s);
            mNextKey = null;
            if(mCallBack !=null){
                mCallBack.onError(i,s);
            }
        }
    }

    /**
     * Inserts single-chat cloud messages that are not already in the local table. Update-dynamic
     * messages are applied to their originals and are not inserted.
     */
    public void insertCloudSingleMessage(List<IMsg> msgs){
        // Besides building the list, this call also applies every UpdateDynamicMessage in msgs to
        // the database.
        List<Message> dupMessages = rmDupSingleMsgs(msgs, mContext, mUserId, mConversationId);
        // If every entry was null or an update message, the list is empty and nothing is queried
        // or inserted.
        if(dupMessages != null && dupMessages.size()>0){
            // Each clause adds three placeholders and three args in the same order, so the args
            // line up with the "?" marks. Example: ids 5 and 7 from u1 in c9 give "messageId=? and
            // sendId=? and conversationId=? or messageId=? and sendId=? and conversationId=?" with
            // args [5,u1,c9,7,u1,c9]. SQL AND binds tighter than OR, so each triple matches as a
            // group.
            StringBuilder stringBuilder = new StringBuilder();
            List<String> args = new ArrayList<String>();
            for (int i = 0; i < dupMessages.size(); i++) {
                long msgId = dupMessages.get(i).getMsgId();
                String uid = dupMessages.get(i).getAuthorId();
                // These objects feed only the selection; the objects actually inserted are
                // unpacked again from msgs below.
                dupMessages.get(i).setConversationId(mConversationId);
                dupMessages.get(i).setHasSend(YWMessageType.SendState.received);
                String conversationId = mConversationId;
                // Read only for the msgId-0 clause, where time stands in for the missing id.
                long time = dupMessages.get(i).getTime();
                // Rows with a real msgId match on messageId+sendId+conversationId; rows with msgId
                // 0 match on time instead. A row with msgId set but an empty uid adds no clause.
                if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(conversationId) && msgId!=0){
                    // The first appended clause starts without " or "; every later clause is
                    // joined with " or ".
                    if (stringBuilder.length() == 0) {
                        stringBuilder
                                .append("messageId")
                                .append(
                                        "=?")
                                .append(" and ")
                                .append("sendId")
                                .append(
                                        "=?")
                                .append(" and ")
                                .append("conversationId")
                                .append(
                                        "=?")
                                .append(
                                        "");
                        args.add(String.valueOf(msgId));
                        args.add(uid);
                        args.add(conversationId);
                    } else {
                        stringBuilder
                                .append(" or ")
                                .append("messageId")
                                .append(
                                        "=?")
                                .append(" and ")
                                .append("sendId")
                                .append(
                                        "=?")
                                .append(" and ")
                                .append("conversationId")
                                .append(
                                        "=?");
                        args.add(String.valueOf(msgId));
                        args.add(uid);
                        args.add(conversationId);
                    }
                }else if(msgId ==0){
                    if (stringBuilder.length() == 0) {
                        stringBuilder
                                .append("time")
                                .append(
                                        "=?")
                                .append(" and ")
                                .append("sendId")
                                .append(
                                        "=?")
                                .append(" and ")
                                .append("conversationId")
                                .append(
                                        "=?");
                        args.add(String.valueOf(time));
                        args.add(uid);
                        args.add(conversationId);
                    } else {
                        stringBuilder
                                .append(" or ")
                                .append("time")
                                .append(
                                        "=?")
                                .append(" and ")
                                .append("sendId")
                                .append(
                                        "=?")
                                .append(" and ")
                                .append("conversationId")
                                .append(
                                        "=?");
                        args.add(String.valueOf(time));
                        args.add(uid);
                        args.add(conversationId);
                    }
                }
            }
            // Same per-user packer lookup as rmDupSingleMsgs, so both passes unpack the batch the
            // same way.
            MsgPacker packer = MsgPacker.getMsgPacker(mUserId);
            // Key is msgId+authorId+conversationId concatenated, e.g. 123 + "u1" + "c9" gives
            // "123u1c9"; a later duplicate replaces an earlier one but keeps its original
            // insertion position.
            Map<String, Message> newMsgMap = new LinkedHashMap<String, Message>(msgs.size());
            for (IMsg imMsg : msgs) {
                if (null == imMsg){
                    continue;
                }
                // Unpacked with the author id here, while the tribe path and rmDupSingleMsgs pass
                // the author name.
                Message cacheMessage = packer.unpackMessage(imMsg, imMsg.getAuthorId());
                // Update messages were already applied by rmDupSingleMsgs, so they are excluded
                // from insertion here.
                if(cacheMessage != null && !(cacheMessage instanceof UpdateDynamicMessage)){
                    cacheMessage.setConversationId(mConversationId);
                    cacheMessage.setHasSend(YWMessageType.SendState.received);
                    newMsgMap.put(cacheMessage.getMsgId() + cacheMessage.getAuthorId() + cacheMessage.getConversationId(), cacheMessage);
                }
            }

            Cursor cursor = null;
            try {
                // Null projection returns all columns and null sort order leaves row order to the
                // provider; only the three key columns are read below.
                cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.Messages.CONTENT_URI, mUserId, null, stringBuilder.toString(), args.toArray(new String[args.size()]), null);

                // Removes every incoming message whose key matches an existing row, so only new
                // messages remain. Rows matched by time only are removed only if their messageId
                // also forms the same key.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // Rebuilds the map key from the row the same way: a long followed by
                        // strings concatenates as text, so messageId 123, sendId "u1" and
                        // conversationId "c9" give "123u1c9".
                        long msgId = cursor.getLong(cursor.getColumnIndex("messageId"));
                        String senderId = cursor.getString(cursor.getColumnIndex("sendId"));
                        String conversationId = cursor.getString(cursor.getColumnIndex("conversationId"));
                        if (newMsgMap.get(msgId+senderId+conversationId) != null) {
                            newMsgMap.remove(msgId+senderId+conversationId);
                        }
                        cursor.moveToNext();
                    }
                }
            } finally{
                // Runs even if reading the cursor throws, so the cursor is closed on every path.
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Copied out in map order, which follows each key's first arrival from the server.
            List<Message> newMsgList = new ArrayList<Message>();
            Set<Map.Entry<String, Message>> newMsgSets = newMsgMap.entrySet();
            for (Map.Entry<String, Message> entry : newMsgSets) {
                newMsgList.add(entry.getValue());
            }
            // Insertion keeps the server order because LinkedHashMap preserves insertion order.
            insertMsgsToDB(mContext, newMsgList, true, mUserId);
        }
    }


    /**
     * Same as insertCloudSingleMessage for tribes, but first forwards the whole batch to
     * at-message handling when any message carries an at-flag.
     */
    public void insertCloudTribeMessage(List<IMsg> msgs){
        // Scans the whole batch; a null list throws NullPointerException here before any
        // insertion.
        List<IMsg> atMsgsFromCLoudMsgs = getAtMsgsFromCLoudMsgs(msgs);
        if(atMsgsFromCLoudMsgs!=null && atMsgsFromCLoudMsgs.size() >0){
            CloudAtMessageManager.insertCloudTribeAtMessage(msgs, mContext, mConversationId, mUserId,false);
        }

        // Also applies the batch's update-dynamic messages to the table, as in the single-chat
        // path.
        List<Message> dupMessages = rmDupSingleMsgs(msgs, mContext, mUserId, mConversationId);
        if(dupMessages != null && dupMessages.size()>0){
            StringBuilder stringBuilder = new StringBuilder();
            List<String> args = new ArrayList<String>();
            for (int i = 0; i < dupMessages.size(); i++) {
                long msgId = dupMessages.get(i).getMsgId();
                String uid = dupMessages.get(i).getAuthorId();
                dupMessages.get(i).setConversationId(mConversationId);
                dupMessages.get(i).setHasSend(YWMessageType.SendState.received);
                // Read back just after being set, so it always equals mConversationId.
                String conversationId = dupMessages.get(i).getConversationId();
                long time = dupMessages.get(i).getTime();
                // Logs each message's content at verbose level while the selection is built.
                WxLog.v(TAG, "msgContent = "+ dupMessages.get(i).getContent() + ", msgId = "+msgId);
                if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(conversationId) && msgId!=0){
                    // Unlike the single-chat path, messageId and time are written into the SQL
                    // text, and only uid and conversationId are bound as arguments.
                    if (stringBuilder.length() == 0) {
                        // Example: msgId 42 from u1 in c9 adds "messageId=42 and sendId=? and
                        // conversationId=?" with args [u1,c9].
                        stringBuilder
                                .append("messageId")
                                .append(
                                        "=")
                                .append(msgId)
                                .append(" and ")
                                .append("sendId")
                                .append(
                                        "=?")
                                .append(" and ")
                                .append("conversationId")
                                .append(
                                        "=?");
                        args.add(uid);
                        args.add(conversationId);
                    } else {
                        stringBuilder
                                .append(" or ")
                                .append("messageId")
                                .append(
                                        "=")
                                .append(msgId)
                                .append(" and ")
                                .append("sendId")
                                .append(
                                        "=?")
                                .append(" and ")
                                .append("conversationId")
                                .append(
                                        "=?");
                        args.add(uid);
                        args.add(conversationId);
                    }
                }else if(msgId ==0){
                    // Messages without an id match on time, which is written into the SQL text
                    // like messageId above.
                    if (stringBuilder.length() == 0) {
                        stringBuilder
                                .append("time")
                                .append(
                                        "=")
                                .append(time)
                                .append(" and ")
                                .append("sendId")
                                .append(
                                        "=?")
                                .append(" and ")
                                .append("conversationId")
                                .append(
                                        "=?");
                        args.add(uid);
                        args.add(conversationId);
                    } else {
                        stringBuilder
                                .append(" or ")
                                .append("time")
                                .append(
                                        "=")
                                .append(time)
                                .append(" and ")
                                .append("sendId")
                                .append(
                                        "=?")
                                .append(" and ")
                                .append("conversationId")
                                .append(
                                        "=?");
                        args.add(uid);
                        args.add(conversationId);
                    }
                }
            }

            // Sized to the full batch, including nulls and update messages that are skipped below.
            Map<String, Message> newMsgMap = new LinkedHashMap<String, Message>(msgs.size());
            Iterator<IMsg> iterator = msgs.iterator();
            MsgPacker packer = MsgPacker.getMsgPacker(mUserId);
            while (iterator.hasNext()) {
                IMsg imMsg = iterator.next();
                if(null == imMsg){
                    continue;
                }
                // Unpacked with the author name, as rmDupSingleMsgs does, so keys match those used
                // to build the selection.
                Message cacheMessage = packer.unpackMessage(imMsg,imMsg.getAuthorName());
                if(cacheMessage != null && !(cacheMessage instanceof UpdateDynamicMessage)){
                    cacheMessage.setConversationId(mConversationId);
                    cacheMessage.setHasSend(YWMessageType.SendState.received);
                    newMsgMap.put(cacheMessage.getMsgId() + cacheMessage.getAuthorId() + cacheMessage.getConversationId(), cacheMessage);
                }
            }
            Cursor cursor = null;
            try {
                // Same lookup and removal of existing rows as in insertCloudSingleMessage.
                cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.Messages.CONTENT_URI, mUserId, null, stringBuilder.toString(), args.toArray(new String[args.size()]), null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        long msgId = cursor.getLong(cursor.getColumnIndex("messageId"));
                        String senderId = cursor.getString(cursor.getColumnIndex("sendId"));
                        String conversationId = cursor.getString(cursor.getColumnIndex("conversationId"));
                        if (newMsgMap.get(msgId+senderId+conversationId) != null) {
                            newMsgMap.remove(msgId+senderId+conversationId);
                        }
                        cursor.moveToNext();
                    }
                }
            }finally{
                if (cursor != null) {
                    cursor.close();
                }
            }


            List<Message> newMsgList = new ArrayList<Message>();
            Set<Map.Entry<String, Message>> newMsgSets = newMsgMap.entrySet();
            for (Map.Entry<String, Message> entry : newMsgSets) {
                newMsgList.add(entry.getValue());
            }
            // Survivors are marked as cloud messages and bulk-inserted.
            insertMsgsToDB(mContext, newMsgList, true, mUserId);
        }
    }

    /**
     * Unpacks msgs into a list that is unique by key, applying update-dynamic messages to the DB
     * as a side effect. A null list gives an empty list.
     */
    private List<Message> rmDupSingleMsgs(List<IMsg> msgs,
                                          Context context,String userId,String conversationId) {
        // Measured only for the verbose timing log below.
        long rmDupStartTime = System.currentTimeMillis();

        // The insert paths depend on the empty list returned for null input to skip their work.
        if(msgs != null){
            MsgPacker packer = MsgPacker.getMsgPacker(userId);
            Map<String, Message> newMsgMap = new LinkedHashMap<String, Message>(msgs.size());
            List<Message> msgList = new ArrayList<Message>();
            for (IMsg imMsg : msgs) {
                if(null == imMsg){
                    continue;
                }
                // Unpacked with the author name; the key below still uses the author id taken from
                // the unpacked message.
                Message cacheMessage = packer.unpackMessage(imMsg,imMsg.getAuthorName());
                // Update messages are consumed here and never reach the returned list.
                if(cacheMessage != null && cacheMessage instanceof UpdateDynamicMessage){
                    rmUpdateDynamicMsg(cacheMessage,context,userId,conversationId);
                    continue;
                }
                // Only the conversation id is set here; both insert paths set the received state
                // themselves.
                if(cacheMessage !=null){
                    cacheMessage.setConversationId(conversationId);
                    // Same key form as the insert paths: a later duplicate replaces the earlier
                    // value but keeps its position.
                    newMsgMap.put(cacheMessage.getMsgId() + cacheMessage.getAuthorId() + cacheMessage.getConversationId(), cacheMessage);
                }
            }
            Set<Map.Entry<String, Message>> newMsgSets = newMsgMap.entrySet();
            for (Map.Entry<String, Message> entry : newMsgSets) {
                msgList.add(entry.getValue());
            }
            long rmDupEndTime = System.currentTimeMillis();
            WxLog.v(TAG, "rmDupSingleMsgs, time = " + (rmDupEndTime - rmDupStartTime));
            return msgList;
        }else{
            return  new ArrayList<Message>();
        }


    }
    /**
     * Writes an update message's time and status into the stored original add-dynamic message,
     * unless the stored message was already updated later.
     */
    private void  rmUpdateDynamicMsg(Message cacheMessage ,Context context,String userId,String conversationId){
        // Callers pass only UpdateDynamicMessage instances, so this cast holds on the shown path.
        UpdateDynamicMessage updateMessage = (UpdateDynamicMessage)cacheMessage;
        // Fills a missing conversation id before building selectArgs, so the lookup uses a
        // non-empty value.
        if(TextUtils.isEmpty(cacheMessage.getConversationId())){
            cacheMessage.setConversationId(conversationId);
        }
        String selection = new String("messageId=? and sendId=? and conversationId=?");
        // Matches the original add-dynamic message through getOriginMsgId, not the update's own
        // id, together with the author and conversation.
        String[] selectArgs = new String[]{String.valueOf(updateMessage.getOriginMsgId()),cacheMessage.getAuthorId(),
                cacheMessage.getConversationId()};
        // Picks the earliest matching row; the limit is appended to ORDER BY because the query
        // takes no separate limit argument.
        String sortOrder = "time asc, _id asc  limit 1";
        // The query uses the application context, while the update below uses the context
        // parameter.
        Cursor cursor = DataBaseUtils.doContentResolverQueryWrapper(YWChannel.getApplication(),
                Constract.Messages.CONTENT_URI, userId, null, selection,selectArgs, sortOrder);
        try {
            if(cursor != null && cursor.moveToFirst()){
                // Wraps the matched row so its stored recent update time and content can be read.
                AddDynamicMessage addDynamicMessage = new AddDynamicMessage(cursor);
                // Strict greater-than: an update with an equal time is applied again here, whereas
                // handleUpdateDynamicMsg uses >= and skips it.
                if(addDynamicMessage.getRecentUpdateTime() > updateMessage.getTime()){
                    WxLog.i(TAG, updateMessage.getTime() + " newsest update time is older than last " + addDynamicMessage.getRecentUpdateTime());
                    return ;
                }
                // Example: content {"a":1} with update time T becomes
                // {"a":1,"add_expand":{"recent_update_time":T,"status":1}}. Other keys already in
                // add_expand are kept.
                try{
                    JSONObject json = new JSONObject(addDynamicMessage.getContent());
                    // optJSONObject returns null when "add_expand" is missing, so an empty object
                    // is used in that case.
                    JSONObject addExpand = json.optJSONObject("add_expand");
                    if (addExpand == null) {
                        addExpand = new JSONObject();
                    }
                    addExpand.put("recent_update_time", updateMessage.getTime());
                    addExpand.put("status", 1);
                    json.put("add_expand", addExpand);
                    addDynamicMessage.setContent(json.toString());
                }catch(JSONException e){
                    // On a JSON failure the row is left unchanged and no update is written.
                    WxLog.i(TAG, "组装更新指令失败" + addDynamicMessage.getContent());
                    e.printStackTrace();
                    return;
                }
                // Reuses the query's selection and args, so the write targets the same message
                // key.
                DataBaseUtils.updateValue(context,
                        Constract.Messages.CONTENT_URI, userId, selection, selectArgs, addDynamicMessage, true);
            }else{
                WxLog.i(TAG, "can not find msgid=" + updateMessage.getOriginMsgId() + " to update");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The bulk insert marks each message as cloud and requests SQL replace; a null entry leaves a
     * null slot in the array.
     */
    private void insertMsgsToDB(Context context, List<Message> msgs,
                                boolean bulk, String userId) {
        // An empty list returns without calling the provider.
        int size = msgs.size();
        if (size > 0) {
            // Slots keep the list's positions, so a skipped null entry leaves its slot empty.
            ContentValues[] cvArr = new ContentValues[size];
            Message msg;
            for (int i = 0; i < size; i++) {
                msg = msgs.get(i);
                if (msg == null) {
                    continue;
                }
                // Sets the cloud flag on the message object itself before its values are taken.
                msg.setCloud(true);
                cvArr[i] = msg.getContentValues();
                cvArr[i].put("_sqlReplace", true);
            }
            DataBaseUtils.insertValue(context,
                    Constract.Messages.CONTENT_URI, userId, cvArr, bulk);
        }
    }

    /**
     * Public counterpart of rmUpdateDynamicMsg that uses this model's conversation and account; it
     * skips updates that are equal or older.
     */
    public void handleUpdateDynamicMsg(Message cacheMessage){
        // The caller must pass an UpdateDynamicMessage; any other Message throws
        // ClassCastException here.
        UpdateDynamicMessage updateMessage = (UpdateDynamicMessage)cacheMessage;
        if(TextUtils.isEmpty(cacheMessage.getConversationId())){
            cacheMessage.setConversationId(mConversationId);
        }
        String selection = new String("messageId=? and sendId=? and conversationId=?");
        // The query runs under the account's lid, taken from the account at call time.
        String userId = mWxAccount.getLid();
        Cursor cursor = null;
        try{
            String[] selectArgs = new String[]{String.valueOf(updateMessage.getOriginMsgId()),cacheMessage.getAuthorId(),
                    cacheMessage.getConversationId()};
            // The earliest matching row is chosen, the same rule as rmUpdateDynamicMsg.
            String sortOrder = "time asc, _id asc  limit 1";
            cursor = DataBaseUtils.doContentResolverQueryWrapper(YWChannel.getApplication(),
                    Constract.Messages.CONTENT_URI, userId, null, selection,selectArgs, sortOrder);
            // Without a matching original, the update is only logged and dropped.
            if(cursor != null && cursor.moveToFirst()){
                AddDynamicMessage addDynamicMessage = new AddDynamicMessage(cursor);
                // Equal times are skipped, so replaying the same update writes nothing.
                if(addDynamicMessage.getRecentUpdateTime() >= updateMessage.getTime()){
                    WxLog.i(TAG, updateMessage.getTime() + " newsest update time is older than last " + addDynamicMessage.getRecentUpdateTime());
                    return ;
                }
                try{
                    JSONObject json = new JSONObject(addDynamicMessage.getContent());
                    JSONObject addExpand = json.optJSONObject("add_expand");
                    if (addExpand == null) {
                        addExpand = new JSONObject();
                    }
                    addExpand.put("recent_update_time", updateMessage.getTime());
                    addExpand.put("status", 1);
                    json.put("add_expand", addExpand);
                    addDynamicMessage.setContent(json.toString());
                }catch(JSONException e){
                    WxLog.i(TAG, "组装更新指令失败" + addDynamicMessage.getContent());
                    e.printStackTrace();
                    return;
                }
                // The query uses the account lid, but the update uses mUserId and mContext.
                DataBaseUtils.updateValue(mContext,Constract.Messages.CONTENT_URI, mUserId, selection, selectArgs, addDynamicMessage, true);
            }else{
                WxLog.i(TAG, "can not find msgid=" + updateMessage.getOriginMsgId() + " to update");
            }
        } finally {
            // Closes the cursor on every path, including the early returns above.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Collects at-flagged messages only to test whether any exist; the caller forwards the whole
     * batch anyway.
     */
    private List<IMsg> getAtMsgsFromCLoudMsgs(List<IMsg> imsgs){
        List<IMsg> msgs = new ArrayList<IMsg>();
        for(IMsg msg:imsgs){
            // Only messages with a positive at-flag are collected; null entries are skipped, but a
            // null list throws.
            if(msg!= null &&  msg.getAtFlag() > 0){
                msgs.add(msg);
            }
        }
        // Always returns a new list, possibly empty, never null.
        return msgs;
    }

}
