/*
 * Before messages are sent, looks up the conversation of the first message and lets
 * SenderMessageUtils add send info to all messages. It then has an IByPassService change each
 * message's receive target and hands the list back through the open-point callback. onInitContext
 * must be called first, because the identifier and channel type used for the lookup and the
 * service come from the stored UserContext. The send-before hook always returns true and finishes
 * asynchronously; the send-after hook does nothing and returns false.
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

public class MsgBeforeSendAddSendInfoPoint implements ISendMessageOpenSdkPoint {


    /**
     * Fetched from GlobalContainer on first use and then reused for later sends through this
     * instance.
     */
    private IByPassService mIByPassService;

    private UserContext mUserContext;

    @Override
    public boolean onMsgSendBefore(List<SendMessageModel> datas, OpenPointCallBack<List<SendMessageModel>> dataCallback) {
        // Only the first message's conversation code is looked up, and that conversation is
        // applied to every message in datas. An empty list throws here.
        String conversationCode = datas.get(0).getConversationCode();
        final List<SendMessageModel> messages = datas;

        String identifier = mUserContext.getIdentifier();
        ConversationCacheManager.getInstance(identifier)
                .getConversationList(Collections.singletonList(conversationCode), false,
                        new DataCallback<List<Conversation>>() {
                            // Stays null when the lookup fails, in which case process passes null
                            // as the conversation to the bypass service.
                            private Conversation mConversation;

                            @Override
                            public void onData(List<Conversation> data) {
                                // Exactly one conversation must come back; zero or several are
                                // treated as an error.
                                if (!CollectionUtil.isEmpty(data) && data.size() == 1) {
                                    mConversation = data.get(0);
                                    SenderMessageUtils.addSendMessageInfo(mUserContext.getIdentifier(),  data.get(0),messages);
                                } else {
                                    onError("conversation is error", "null", null);
                                    return;
                                }
                            }

                            @Override
                            public void onComplete() {
                                process();
                            }

                            @Override
                            public void onError(String errCode, String errMsg, Object tag) {
                                if (Env.isDebug()) {
                                    // In debug builds the failure throws here, so neither process
                                    // nor the data callback runs. Release builds continue without
                                    // send info.
                                    throw new RuntimeException(errCode + "-" + errMsg + "-" + tag);
                                }
                                process();
                            }

                            private void process() {
                                if (mIByPassService == null) {
                                    mIByPassService = GlobalContainer.getInstance().get(IByPassService.class,
                                            mUserContext.getIdentifier(), mUserContext.getChannelType());
                                }
                                if (mIByPassService != null) {
                                    for (SendMessageModel message : messages) {
                                        mIByPassService.changeSendMessageReceiveTarget(message, mConversation);
                                    }
                                } else {
                                    // Without a service no receive target is changed, but the
                                    // messages are still passed on below.
                                    String error = "MsgArriveChangeConvReceiveTarget impl is null " + mUserContext.getChannelType();
                                    if (Env.isDebug()) {
                                        throw new RuntimeException(error);
                                    } else {
                                        MessageLog.e("onMessageArrive", error);
                                    }
                                }
                                // Returns the same list that was passed in, carrying whatever send
                                // info and target changes were applied.
                                dataCallback.onCallBackData(messages);
                            }
                        }, mUserContext.getChannelType());
        return true;
    }


    @Override
    public boolean onMsgSendAfter(List<SendMessageProgress> progresses, OpenPointCallBack<List<SendMessageProgress>> dataCallback) {
        return false;
    }

    @Override
    public void onInitContext(UserContext userContext) {
        this.mUserContext = userContext;
    }
}
