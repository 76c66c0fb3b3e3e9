/*
 * Before a batch of messages is sent, this looks up the conversation of the first message in the
 * conversation cache and attaches that conversation's info to every message in the batch. It then
 * lets the bypass service change each message's receive target, and hands the batch back through
 * the open-point callback. Everything runs inside the cache lookup's callback, so onMsgSendBefore
 * returns true at once and the result arrives later. onInitContext must be called first, because
 * the user context supplies the identifier and channel type used throughout.
 */
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.message.datasdk.facade.bc.splitflow.IByPassService;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.openpoint.ISendMessageOpenSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.OpenPointCallBack;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.datasdk.facade.util.SenderMessageUtils;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.Collections;
import java.util.List;

/**
 * 发送之前的事件
 * 切流发送需要将当前会话的信息作为发送消息的扩展字段进行传递
 */

public class BCMsgBeforeSendAddSendInfoPoint implements ISendMessageOpenSdkPoint {

    /**
     * Looked up from GlobalContainer the first time a batch is processed, then reused for later
     * sends through this instance.
     */
    private IByPassService mIByPassService;
    /**
     * Set only by onInitContext; onMsgSendBefore reads the identifier and channel type from it, so
     * it must not be null by then.
     */
    private UserContext mUserContext;
    private String TAG = "BCMsgBeforeSend";

    @Override
    public boolean onMsgSendBefore(final List<SendMessageModel> messages,
               final OpenPointCallBack<List<SendMessageModel>> dataCallback) {
        // Only the first message's conversation is looked up, and its info is applied to the whole
        // batch, so messages must hold at least one entry from a single conversation.
        String conversationCode = messages.get(0).getConversationCode();
        ConversationCacheManager.getInstance(mUserContext.getIdentifier())
                .getConversationList(Collections.singletonList(conversationCode), false, new DataCallback<List<Conversation>>() {
            // Read later by process(); it stays null when the lookup fails, so the bypass service
            // then receives a null conversation.
            private Conversation mConversation;
            @Override
            public void onData(List<Conversation> data) {
                // Anything other than exactly one conversation, including null or an empty list,
                // goes down the error path.
                if (CollectionUtil.isEmpty(data) || data.size() != 1) {
                    this.onError("conversation is error","null",null);
                    return;
                }
                mConversation = data.get(0);
                // onData only attaches the send info; the batch is forwarded to dataCallback
                // later, from onComplete through process().
                SenderMessageUtils.addSendMessageInfo(mUserContext.getIdentifier(),data.get(0),messages);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                // Debug builds turn a lookup failure into a crash. Release builds go on to
                // process() so the send still proceeds, just without conversation info.
                if (Env.isDebug()){
                    throw  new RuntimeException(errorCode+"-"+errorMsg+"-"+data);
                }else {
                    //如果出错继续执行下面的任务
                    process();
                }
            }

            private void process(){
                if (mIByPassService == null){
                    mIByPassService = GlobalContainer.getInstance().get(IByPassService.class,mUserContext.getIdentifier(),mUserContext.getChannelType());
                }
                // Each message in the batch is passed through the bypass service with the same
                // conversation.
                if (mIByPassService != null){
                    for (SendMessageModel sendMessageModel : messages) {
                        mIByPassService.changeSendMessageReceiveTarget(sendMessageModel,mConversation);
                    }
                }else {
                    String errorMsg = "MsgArriveChangeConvReceiveTarget impl is null " + mUserContext.getChannelType();
                    if (Env.isDebug()){
                        throw new RuntimeException(errorMsg);
                    }else {
                        MessageLog.e("onMessageArrive",errorMsg);
                    }
                }
                // Every release path reaches this line, including when no bypass service is
                // registered, so the send is not blocked.
                dataCallback.onCallBackData(messages);
            }

            @Override
            public void onComplete() {
                process();
            }
        },mUserContext.getChannelType());
        return true;
    }

    @Override
    public boolean onMsgSendAfter(List<SendMessageProgress> messages, OpenPointCallBack<List<SendMessageProgress>> dataCallback) {
        // Nothing is done after sending; the progress list is left untouched.
        return false;
    }

    @Override
    public void onInitContext(UserContext userContext) {
        mUserContext = userContext;
    }
}
