/*
 * Implements the SDK's message open point for one identity, mostly by delegating to helpers built
 * in the constructor. Those helpers handle summaries, at-me and at-all checks, search indexing
 * with goods saving, and pre-send processing. The roam, sync and save-DB hooks pass their lists
 * through unchanged. updateMainMsg is a separate public entry point. It scans messages that name
 * another message by srcMsgId and writes an ext update onto that referenced message, first looking
 * it up and then updating it, both asynchronously through the data SDK's message service.
 */
package com.taobao.message.launcher.init.dependency;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.bc.NewMessageSaveGoodsOpenPoint;
import com.taobao.message.datasdk.facade.init.BaseMessageSendOpenPointProvider;
import com.taobao.message.datasdk.facade.init.IMessageSendOpenPointProvider;
import com.taobao.message.datasdk.facade.init.MessageSearchDataProcessor;
import com.taobao.message.datasdk.facade.init.ReceiveMessagePointImpl;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.newmsgbody.BaseMsgBody;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.goods.NewGoodsOpenProviderImpl;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageInfo;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageKey;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 不要给我加上业务属性
 */
public class NewBaseSdkMsgOpenPointImpl implements IMessageOpenPoint {

    private static final String TAG = "NewBaseSdkMsgOpenPointImpl";
    private ReceiveMessagePointImpl mReceiveMessagePoint;
    protected String mIdentityType;
    protected String mIdentity;
    private NewMessageSummaryUtil mMessageSummaryUtil;
    private NewMessageSaveGoodsOpenPoint mSaveGoodsOpenProvider;
    private MessageSearchDataProcessor mMessageSearchDataProcessor;
    /**
     * Looked up once at construction and may be null; the userList check in updateMainMsg tests
     * for that before comparing ids.
     */
    protected IAccount mAccount = null;
    private IMessageSendOpenPointProvider mIMessageSendOpenPointProvider;

    /**
     * Every helper is created with the same identity and identity type, so they all work against
     * the same account.
     */
    public NewBaseSdkMsgOpenPointImpl(String identity, String identityType) {
        mIdentity = identity;
        mIdentityType = identityType;
        mAccount = AccountContainer.getInstance().getAccount(identity);
        mSaveGoodsOpenProvider = new NewGoodsOpenProviderImpl(identity, identityType);
        mMessageSearchDataProcessor = new MessageSearchDataProcessor(identity,identityType);
        mReceiveMessagePoint = new ReceiveMessagePointImpl(mAccount);
        mIMessageSendOpenPointProvider = new BaseMessageSendOpenPointProvider(mIdentity,mIdentityType);
        mMessageSummaryUtil = new NewMessageSummaryUtil(mIdentity,mIdentityType);
    }

    @Override
    public List<String> calculateMsgSummary(List<Message> messages) {
        if (Env.isDebug()) {
            MessageLog.i(TAG, "calculateMsgSummary(" + messages.size() + ")");
        }
        // One summary per message, in input order; an empty list gives an empty result.
        List<String> result = new ArrayList<>();
        if (CollectionUtil.isEmpty(messages)) {
            return result;
        }

        for (Message message : messages) {
            result.add(mMessageSummaryUtil.getMessageSummary(message));
        }
        if (Env.isDebug()) {
            MessageLog.i(TAG, "end calculateMsgSummary");
        }
        return result;
    }


    @Override
    public List<Message> beginHandleRoamMsgs(List<Message> list, Map<String, Object> map) {

        // The roam, pre-save, post-save and sync hooks all return their input list unchanged, so
        // no message is filtered or altered here.
        return list;
    }

    @Override
    public List<Message> beforeMessageSaveDB(List<Message> list, Map<String, Object> map) {
        return list;
    }

    @Override
    public List<Message> afterMessageSaveDB(List<Message> messages, ResultCode resultCode, Map<String, Object> map) {
        return messages;
    }

    @Override
    public List<Message> beginHandleSyncNotifyMsgs(List<Message> list, Map<String, Object> map) {
        return list;
    }

    @Override
    public boolean isAtAllMessage(Conversation conversation,Message message) {
        // At-all and at-me answers come from ReceiveMessagePointImpl, the same class the
        // conversation open point uses to record mention reminders.
        return mReceiveMessagePoint.isAtAllMessage(conversation,message);
    }

    @Override
    public boolean isAtMeMessage(Conversation conversation,Message message) {
        return mReceiveMessagePoint.isAtMeMessage(conversation,message);
    }

    /**
     * 处理消息搜索信息并保存商品信息
     */
    @Override
    public void getMessageSearchInfo(List<Message> messageList, Map<SearchMessageKey, SearchMessageInfo> searchMap){
        //消息搜索业务逻辑处理
        try {
            // Search processing runs before goods saving. An exception from either is printed and
            // swallowed, so a failure in processing also skips saving goods for the whole batch.
            mMessageSearchDataProcessor.process(messageList, searchMap);
            mSaveGoodsOpenProvider.saveMessageGoodsInfo(messageList);


        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public boolean processBeforeSendRemote(List<Message> list, DataCallback<List<SendMessageProgress>> dataCallback) {
        // Pre-send handling, including its progress callback, is left entirely to the send
        // open-point provider.
        return mIMessageSendOpenPointProvider.processBeforeSendRemote(list,dataCallback);
    }

    /**
     * 更新主消息
     */
    public void updateMainMsg(List<Message> messages) {
        // Nothing happens for a null or empty list; messages that are null or have no ext are
        // skipped one at a time.
        if (messages == null || messages.isEmpty()) return;
        for (Message message : messages) {
            if (message == null || message.getExt()==null || message.getExt().isEmpty()){
                continue;
            }
            Map<String, Object> msgExts = message.getExt();
            // Messages of type 56001 carry like data for the message whose id is stored under
            // srcMsgId in their ext.
            if (message.getMsgType() == 56001) {
                String srcMsgId = ValueUtil.getString(msgExts,"srcMsgId");
                int likeTotal = ValueUtil.getInteger(msgExts,"likeTotal");
                // Defaults to 0 when absent, so any positive send time counts as newer.
                long likeUpdateTime = ValueUtil.getLong(msgExts,"likeUpdateTime", 0L);
                long lastUpdateTime = message.getSendTime();
                HashMap<String,Object> updateMap = new HashMap<>();
                updateMap.put("likeTotal", likeTotal);
                // Example: a likeUpdateTime of 1000 and a send time of 1500 put likeUpdateTime
                // 1500 into the update. A send time of 900 writes only likeTotal, unless userList
                // sets likeStatus.
                if(lastUpdateTime > likeUpdateTime){
                    MessageLog.d(TAG, ">>>>> likeUpdateTime is "+lastUpdateTime+">>>>>>lastUpdateTime is "+likeUpdateTime);
                    updateMap.put("likeUpdateTime", lastUpdateTime);
                    // When the newer like came from the current user, likeStatus is set to true.
                    // Nothing in this method ever writes false.
                    if(message.getSender().getTargetId().equals(AccountContainer.getUserId(mIdentity))){
                        updateMap.put("likeStatus", true);
                    }
                }
                BaseMsgBody baseMsgBody = new BaseMsgBody(message.getOriginalData());
                Map bodyExt = baseMsgBody.getBodyExt();
                if(bodyExt != null && !bodyExt.isEmpty()){
                    Object userListO = bodyExt.get("userList");
                    // A second path to likeStatus: the body ext's userList contains the current
                    // user id, compared as strings ignoring case. A userList value that is not a
                    // List is ignored.
                    if(userListO != null && (userListO instanceof List)){
                        List userList = (List) userListO;
                        for(Object u : userList){
                            if(mAccount != null && String.valueOf(mAccount.getUserId()).equalsIgnoreCase(String.valueOf(u))){
                                updateMap.put("likeStatus", true);
                            }
                        }
                    }
                }
                // The field map is nested under an "ext" key before it is handed on as the update.
                HashMap<String,Object> updates = new HashMap<>();
                updates.put("ext",updateMap);

                MsgLocate msgLocate = new MsgLocate();
                // The referenced message is looked up by srcMsgId within the conversation of the
                // message being handled.
                msgLocate.setCode(MsgCode.obtain(srcMsgId, null));
                msgLocate.setCid(message.getConversationCode());
                updateMainMsgByExtMap(msgLocate, updates);
            }else if(message.getMsgType() == 55001
                    || message.getMsgType() == 108
                    || message.getStatus() == 2){

                // For type 108 or status 2, an empty srcMsgId stops handling of this message. For
                // 55001, the lookup goes ahead even when the id is empty.
                String commentParentMsgId = ValueUtil.getString(msgExts,"srcMsgId");
                if(message.getMsgType() == 108
                        || message.getStatus() == 2){
                    if(TextUtils.isEmpty(commentParentMsgId)){
                        MessageLog.d(TAG, "REVOKE commentParentMsgId is null return");
                        // This skips only this message; later messages in the batch are still
                        // handled.
                        continue;
                    }
                }
                // The inner map stays empty, but the outer map holds the "ext" key. It therefore
                // passes the emptiness check in updateMainMsgByExtMap, and an update with an empty
                // ext is sent.
                HashMap<String,Object> updateMap = new HashMap<>();

                HashMap<String,Object> updates = new HashMap<>();
                updates.put("ext",updateMap);

                MsgLocate msgLocate = new MsgLocate();
                msgLocate.setCode(MsgCode.obtain(commentParentMsgId,null));
                msgLocate.setCid(message.getConversationCode());
                updateMainMsgByExtMap(msgLocate,updates);
            }
        }
    }

    private void updateMainMsgByExtMap(MsgLocate msgLocate, Map ext) {
        // The data SDK for this identity is resolved afresh on every call.
        IDataSDKServiceFacade datasdk = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mIdentityType);
        IMessageServiceFacade messageServiceFacade = datasdk.getMessageService();
        // Returns before any SDK call when the service is missing or there is nothing to locate or
        // update.
        if (messageServiceFacade == null || msgLocate == null || ext == null || ext.isEmpty()) return;
        // The lookup comes first so the update carries the stored message's own code and
        // conversation code.
        messageServiceFacade.listMessageByMessageCode(Collections.singletonList(msgLocate), null, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> data) {
                if(data==null || data.isEmpty()) return;
                for(Message message:data){
                    // Only results whose code equals the requested one are updated, so extra
                    // messages in the response are left alone.
                    if(!message.getCode().equals(msgLocate.getCode())) continue;
                    MessageUpdateData messageUpdateData = new MessageUpdateData();
                    messageUpdateData.setCode(message.getCode());
                    messageUpdateData.setConversationCode(message.getConversationCode());
                    messageUpdateData.setUpdate(ext);
                    // Each match gets its own update request. Results and errors are only logged,
                    // so updateMainMsg's caller never learns whether the update succeeded.
                    messageServiceFacade.updateMessage(Collections.singletonList(messageUpdateData), null, new DataCallback<List<MessageUpdateData>>() {
                        @Override
                        public void onData(List<MessageUpdateData> data) {
                            if (MessageLog.isDebug()) {
                                MessageLog.d(TAG, ">>>>>>updateMessage \n" + JSON.toJSONString(data));
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Object postData) {
                            MessageLog.d(TAG, ">>>>>>updateMessage errorCode \n" + errorCode + " errorMsg " + errorMsg);
                        }
                    });
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // Lookup failures are logged with the same text as update failures, so the log
                // alone does not tell which step failed.
                MessageLog.d(TAG, ">>>>>>updateMessage errorCode \n" + errorCode + " errorMsg " + errorMsg);
            }
        });
    }

    @Override
    public List<Message> preProcessMessages(List<Message> list) {
        // Returns the very list it was given, not a copy.
        return list;
    }
}
