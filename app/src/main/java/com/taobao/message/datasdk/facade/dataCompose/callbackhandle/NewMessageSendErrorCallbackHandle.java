/*
 * Intercepts the outcome of a message send and forwards it to a wrapped callback, adding local
 * side effects when the send fails. Data and completion pass straight through. On error it may
 * insert a local system notice into the conversation, chosen by the pass-through error code in a
 * ResultCode payload. It then reports a monitoring trace and hands any security notice found in
 * the JSON error text to MsgSecurityNotifyHelper. Last of all it forwards the error unchanged.
 * Every error path reads only the first send model.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.datasdk.facade.openpoint.impl.MsgSecurityNotifyHelper;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.FullLinkDragParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class NewMessageSendErrorCallbackHandle implements
        DataCallback<List<Message>> {

    private static final String TAG  = "NewMessageSendErrorCallbackHandle";
    /**
     * Matched by exact equality. It is tested before LIMIT_FILTER, so this code gets the
     * add-friend notice rather than the generic one, even though it also starts with that prefix.
     */
    private static final String ADD_FRIEND_LIMIT = "DIS_MsgLimitForAddTaoFriend";
    /**
     * Prefix for any other limit code, whose pass-through error text is then shown to the user as
     * a system notice.
     */
    private static final String LIMIT_FILTER = "DIS_";
    private DataCallback<List<Message>> wrapCallback;
    private String identifier;
    private String channelType;
    /**
     * Only element 0 is ever read, for its conversation code or as the failed model, so onError
     * expects this list to be non-empty.
     */
    private List<SendMessageModel> sendMessageModels;
    private IMessageServiceFacade messageService;

    public NewMessageSendErrorCallbackHandle(String identifier, String channelType,
                                             List<SendMessageModel> sendMessageModels, IMessageServiceFacade messageService, DataCallback<List<Message>> dataCallback) {
        this.identifier = identifier;
        this.channelType = channelType;
        this.sendMessageModels = sendMessageModels;
        this.messageService = messageService;
        this.wrapCallback = dataCallback;
    }

    /**
     * Rebuilds send models from already-built messages, copying code, type, data, summary and both
     * ext maps. This lets the error handling below work the same whichever constructor was used.
     */
    public NewMessageSendErrorCallbackHandle(String identifier, List<Message> sourceMessage, String channelType,
                                             IMessageServiceFacade messageService, DataCallback<List<Message>> dataCallback) {
        this.identifier = identifier;
        this.channelType = channelType;
        List<SendMessageModel> messageModels = new ArrayList<>();
        for (Message message : sourceMessage) {
            // The target list is ordered receiver first, then sender.
            List<Target> targets = new ArrayList<>();
            targets.add(message.getReceiver());
            targets.add(message.getSender());
            SendMessageModel sendMessageModel = new SendMessageModel(message.getConversationCode(),
                    message.getMsgType(), message.getOriginalData(), message.getSummary(), message.getExt(), message.getLocalExt(), targets);
            messageModels.add(sendMessageModel);
        }
        sendMessageModels = messageModels;
        this.messageService = messageService;
        this.wrapCallback = dataCallback;
    }

    @Override
    public void onData(List<Message> data) {
        wrapCallback.onData(data);
    }

    @Override
    public void onComplete() {
        wrapCallback.onComplete();
    }

    @Override
    public void onError(String errorCode, String errorMsg, Object postData) {
        // Local notices are only produced when the payload is a ResultCode. With any other payload
        // the code skips straight to monitoring and security handling.
        if(postData instanceof ResultCode){

            ResultCode resultCode = (ResultCode)postData;
            String passThroughErrorCode = resultCode.passthroughErrorCode;
            String passThroughError = resultCode.passthroughError;

            if(TextUtils.equals(passThroughErrorCode, ADD_FRIEND_LIMIT)){
                // Resolves the conversation identifier from its code through a per-identifier,
                // per-channel cache, and the result arrives in the callback. The lookup's
                // onComplete and onError are empty, so if the lookup fails, no notice is inserted.
                ConversationIdentifierCcodeMemCache.getInstance(identifier, channelType)
                                                 .getConversationIdentifier(sendMessageModels.get(0).getConversationCode(),
                                                         new DataCallback<ConversationIdentifier>() {
                                                                  @Override
                                                                  public void onData(ConversationIdentifier data) {
                                                                     // The highlighted span covers 6 characters from
                                                                     // index 23. That is the last six characters of the
                                                                     // 29-character prompt below, which become the
                                                                     // tappable link in #ff5000.
                                                                     ActivePart activePart = new ActivePart();
                                                                     activePart.index = 23;
                                                                     activePart.length = 6;
                                                                     activePart.color = Color.parseColor("#ff5000");
                                                                     String targetId = data.getTarget().getTargetId();
                                                                     // The target id must be a decimal number that fits
                                                                     // in a long. Long.parseLong throws otherwise, and
                                                                     // the notice is not sent.
                                                                     long uidLong = Long.parseLong(targetId);
                                                                     // Builds a link that issues the friend-request call.
                                                                     // Its source is "t_" plus the conversation's biz
                                                                     // type plus "|btn-addF". Its friendFlag is the
                                                                     // decimal form of the uid XOR'ed with the fixed
                                                                     // constant, so a given uid always yields the same
                                                                     // flag.
                                                                     activePart.url = String.format("wangx://mtop/request?data={\"api\":\"mtop.com" +
                                                                                     ".taobao.relation.friendrequest\",\"v\":\"1.0\",\"needecode\":true," +
                                                                                     "\"needsession\":true,\"params\":{\"source\":\"%1$s\",\"friendFlag\":\"%2$s\"," +
                                                                                     "\"flagType\":0}}",
                                                                             "t_" + data.getBizType() + "|btn-addF",
                                                                             String.valueOf(uidLong ^ 0x29DB4E75CL));
                                                                     // The notice goes into the same conversation as the
                                                                     // failed send and carries the single link span.
                                                                     SendMessageModel sendMessageModel = SendMessageBuilder.
                                                                             createSystemMessage("你们还不是好友哦，成为好友后才可以继续聊天哦！添加好友>>",
                                                                                     null, Collections.singletonList(activePart),
                                                                                     sendMessageModels.get(0).getConversationCode());

                                                                     messageService.sendLocalMessages(Collections.singletonList(sendMessageModel), null, null);
                                                                  }

                                                                  @Override
                                                                  public void onComplete() {

                                                                  }

                                                                  @Override
                                                                  public void onError(String errorCode, String errorMsg, Object postData) {

                                                                  }
                                                              }
                                                         );
            }else if(passThroughErrorCode != null && passThroughErrorCode.startsWith(LIMIT_FILTER)
                    && !TextUtils.isEmpty(passThroughError)){

                // Generic limit notice: the server-supplied text is shown as is, with no link. It
                // is only built when that text is non-empty.
                SendMessageModel sendMessageModel = SendMessageBuilder.createSystemMessage(passThroughError, null,
                        null, sendMessageModels.get(0).getConversationCode());
                messageService.sendLocalMessages(Collections.singletonList(sendMessageModel), null, null);
            }
        }
        try {
            long currentTimeStamp = TimeStamp.getCurrentTimeStamp();
            MonitorProvider monitorProvider  = ConfigManager.getInstance().getMonitorAdapter();
            // The trace window spans 5000 either side of the current timestamp; for example, at
            // 100000 it runs from 95000 to 105000.
            FullLinkDragParam param = new FullLinkDragParam(5,"1","",currentTimeStamp - 5000,currentTimeStamp+5000,null);
            if(monitorProvider != null) {
                monitorProvider.dragFullLink(param);
            }
        }catch (Exception e){
            // A monitoring failure is only logged, so it cannot stop the security check or the
            // forwarded error below.
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }

        if(!TextUtils.isEmpty(errorMsg)){
            try {
                // The error text is expected to be JSON. Its "extra_info" field is itself a JSON
                // string whose "security_notify" field holds the notice. Any parse failure is
                // caught and printed, and forwarding still follows.
                JSONObject message = new JSONObject(errorMsg);
                String extraInfo = message.optString("extra_info");
                if (!TextUtils.isEmpty(extraInfo)){
                    JSONObject extraInfoJson = new JSONObject(extraInfo);
                    String securityNotify = extraInfoJson.optString("security_notify");
                    if (!TextUtils.isEmpty(securityNotify)) {
                        MsgSecurityNotifyHelper.dealSendErrorMsg(securityNotify, sendMessageModels.get(0),identifier,channelType);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The caller receives the original code, text and payload, after the local handling above.
        wrapCallback.onError(errorCode, errorMsg, postData);
    }
}
