/*
 * This turns "security_notify" data carried in a message's ext map into a local system message in
 * that conversation. dealMessage scans a batch of messages. For each one carrying the key, it
 * parses the JSON and picks sender_remind_msg when the logged-in user sent the message, also
 * writing status 13 to that message; otherwise it picks receiver_remind_msg. dealSendErrorMsg does
 * the same for a failed send, using only the sender text. Both paths find the message service
 * through GlobalContainer by identifier and channel type, and any callback failure is only logged.
 */
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgSecurityNotifyHelper {
    /**
     * The identifier and channelType fields key the GlobalContainer lookups made by the instance
     * methods; the static method takes the same values as arguments instead.
     */
    private String identifier;
    private String channelType;

    public MsgSecurityNotifyHelper(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
    }

    /**
     * 处理发送错误的消息
     */
    public static void dealSendErrorMsg(String secureData, SendMessageModel sendMessageModel, String identifier, String channelType){
        JSONObject jsonObject = null;
        // Malformed or null JSON is only printed, which leaves jsonObject null, so message stays
        // empty and no notice is sent.
        try {
            jsonObject = new JSONObject(secureData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String message = "";
        if (jsonObject != null) {
            // optString yields an empty string when the key is missing, which the check below
            // treats the same as no text.
            message = jsonObject.optString("sender_remind_msg");
        }
        MessageLog.e("MsgSecurityNotifyHelper", " receive security_notify " + message);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        sendLocalSystemMsg(message,sendMessageModel.getConversationCode(), identifier, channelType);
    }

    private static void sendLocalSystemMsg(String msg,String conversationCode, String identifier, String channelType){
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, channelType);
        IMessageServiceFacade messageServiceFacade = dataSDKServiceFacade.getMessageService();
        // Without a message service the notice is dropped silently.
        if (messageServiceFacade != null){
            SendMessageModel sendMessageModel = SendMessageBuilder.createSystemMessage(msg, null, null, conversationCode);
            // The system message is inserted locally rather than sent out. Success callbacks are
            // empty and errors are only logged.
            messageServiceFacade.sendLocalMessages(Arrays.asList(sendMessageModel), new HashMap<String, Object>(), new DataCallback<List<Message>>() {
                @Override
                public void onData(List<Message> data) {

                }

                @Override
                public void onError(String errorCode, String s1, Object o) {
                    MessageLog.e("MsgSecurityNotifyHelper", "send msg is error "+errorCode+" s1 "+s1+" "+o);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * This builds a partial update that identifies the message by its code and conversation code
     * and changes only its "status" entry.
     */
    private void updateMessageStatusToFailed(Message message){
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, channelType);
        IMessageServiceFacade messageServiceFacade = dataSDKServiceFacade.getMessageService();
        if (messageServiceFacade != null){
            MessageUpdateData messageUpdateData = new MessageUpdateData();
            messageUpdateData.setCode(message.getCode());
            messageUpdateData.setConversationCode(message.getConversationCode());
            HashMap<String, Object> update = new HashMap<>();
            // The literal 13 is written as-is; no other field of the message is changed.
            update.put("status", 13);
            messageUpdateData.setUpdate(update);
            messageServiceFacade.updateMessage(Arrays.asList(messageUpdateData), new HashMap<String, Object>(), new DataCallback<List<MessageUpdateData>>() {
                @Override
                public void onData(List<MessageUpdateData> data) {

                }

                @Override
                public void onError(String errorCode, String s1, Object o) {
                    MessageLog.e("MsgSecurityNotifyHelper", "updateMessageStatusToFailed msg is error "+errorCode+" s1 "+s1+" "+o);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
    /**
     * 处理下发的消息
     */
    public void dealMessage(List<Message> data,String loginUserIdentifier){
        // data must be non-null, and each message must have a non-null ext map and sender, since
        // both are read without checks.
        for (Message message : data) {
            // Messages without the "security_notify" key are skipped completely.
            if (message.getExt().containsKey("security_notify")){
                String secureData = ValueUtil.getString(message.getExt(),"security_notify");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(secureData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String message1 = "";
                // The role is chosen by comparing the sender's target id with loginUserIdentifier.
                // For example, if both are the same value, the sender text is used and the status
                // update runs; any other sender gets the receiver text.
                boolean isSender = TextUtils.equals(message.getSender().getTargetId(), loginUserIdentifier);
                if (isSender){
                    if (jsonObject != null) {
                        message1 = jsonObject.optString("sender_remind_msg");
                    }
                    // The status update runs for the sender even when the JSON failed to parse or
                    // the remind text is empty.
                    updateMessageStatusToFailed(message);
                }else {
                    if (jsonObject != null) {
                        message1 = jsonObject.optString("receiver_remind_msg");
                    }
                }
                MessageLog.e("MsgSecurityNotifyHelper", " receive security_notify " + message1);
                if (TextUtils.isEmpty(message1)) {
                    // A message with no remind text gets no local notice; the loop moves on to the
                    // next message in the batch.
                    continue;
                }
                // The notice goes to the same conversation as the incoming message, using this
                // instance's identifier and channel type.
                sendLocalSystemMsg(message1,message.getConversationCode(), identifier, channelType);
            }
        }
    }
}
