/*
 * Forwards two kinds of message events to extension points. Arrivals go to each arrive open point
 * from a provider fetched lazily from the GlobalContainer by identifier and channel type. Send
 * progress goes to SendMessageOpenPointHelper with the same two keys. All other events are
 * ignored.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import com.taobao.message.datasdk.facade.init.MsgSDKNewOpenPointProvider;
import com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.impl.SendMessageOpenPointHelper;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.List;

public class MessageOpenPointEvent implements MessageService.EventListener {

    private String mIdentifier;
    private String channelType;
    private static final String TAG = "MessageOpenPointEvent";
    /**
     * Set after the first lookup attempt, whatever its result, and volatile so other threads see
     * it.
     */
    private volatile boolean isInit = false;
    private MsgSDKNewOpenPointProvider mMsgSDKNewOpenPointProvider;

    public MessageOpenPointEvent(String identifier, String channelType){
        this.mIdentifier = identifier;
        this.channelType = channelType;
    }

    /**
     * Fetches the provider on first use. Once isInit is set, a null result is kept and no further
     * lookup is made.
     */
    private void checkInitOpenPointProvider(){
        if(isInit){
            return;
        }

        if(!isInit){
            mMsgSDKNewOpenPointProvider = GlobalContainer.getInstance().get(MsgSDKNewOpenPointProvider.class, mIdentifier, channelType);
        }
        isInit = true;
    }

    @Override
    public void onMessageArrive(List<Message> list) {
        MessageLog.e(TAG, "onMessageArrive");
        checkInitOpenPointProvider();
        // Both the provider and its arrive provider may be null, in which case arrivals are
        // dropped.
        if(mMsgSDKNewOpenPointProvider != null && mMsgSDKNewOpenPointProvider.getMsgArriveOpenPointProvider() != null){
            for (IMsgArriveOpenPoint arriveOpenPoint : mMsgSDKNewOpenPointProvider.getMsgArriveOpenPointProvider().getMessageArriveOpenPoints()) {
                // Each open point is guarded on its own, so one failure does not skip the rest;
                // debug builds rethrow instead, which stops the loop.
                try {
                    arriveOpenPoint.onMessageArrive(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (Env.isDebug()) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    /**
     * Delete, read, revoke and update events have no open point here and are dropped.
     */
    @Override
    public void onMessageDelete(List<NtfMessageStatusUpdate> list) {

    }

    @Override
    public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {

    }

    @Override
    public void onMessageDeleteByTag(List<TagInfo> list) {

    }

    @Override
    public void onMessageReadStatus(List<NtfMessageReadState> list) {

    }

    @Override
    public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {

    }

    @Override
    public void onMessageSend(List<SendMessageProgress> list) {
        MessageLog.e(TAG, "onMessageSend");
        // Sending does not use the provider, so no lazy lookup is needed on this path.
        SendMessageOpenPointHelper.dealSendMessageAfterAction(mIdentifier, channelType,list);
    }

    @Override
    public void onMessageUpdate(List<NtfMessageUpdate> list) {

    }


}
