/*
 * Sends a list of messages to one conversation, through the local-only path when isLocal is true
 * and through the normal send path otherwise. After checking the identifier and data source and
 * that the messages and conversationIdentifier keys are present, it parses the conversation
 * identifier and resolves the data SDK facade. Each element of the messages array is then
 * converted to a SendMessageModel, and the list goes to sendLocalMessages or sendMessages with a
 * DataObserver around the caller's observer. When no facade or message service is found, neither
 * branch sends anything and the shared check at the end reports the error.
 */
package com.taobao.message.message_open_api.api.data.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.message.message_open_api.util.ParamsUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发送消息, isLocal 为 true 时只发送本地消息
 */
@Call(name = "dataAPI.message.sendMessage", level = 3)
public class SendMessageCall implements ICall<List<Message>> {

    private static final String TAG = "SendMessageCall";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String pageUrl, JSONObject params, Map<String, Object> contextMap, IObserver<List<Message>> observer) {
        JSBaseParams baseParams = JSBaseParams.obtain(params);

        // containsKey only proves that the keys exist; their values are checked later,
        // conversationIdentifier by parsing it and messages by a null test.
        if(TextUtils.isEmpty(baseParams.identifier) || TextUtils.isEmpty(baseParams.dataSource) || !params.containsKey("messages") || !params.containsKey("conversationIdentifier")) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!!"));
            return;
        }

        ConversationIdentifier conversationIdentifier = ParamsUtil.parseConversationIdentifier(params.getJSONObject("conversationIdentifier"));
        // A null from parsing ends the call before any service lookup.
        if(conversationIdentifier == null) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "conversationIdentifier is invalid!!!"));
            return;
        }
        // Boolean.TRUE.equals makes a missing or null isLocal count as false, so {"isLocal":true}
        // takes the local path and {} takes the normal send path.
        boolean isLocal = Boolean.TRUE.equals(params.getBoolean("isLocal"));
        IDataSDKServiceFacade datasdkService;
        if(isLocal) {
            datasdkService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
            if (datasdkService != null && datasdkService.getMessageService() != null) {
                JSONArray jsonArray = params.getJSONArray("messages");
                // The list stays empty when messages is null, and that empty list is still passed
                // to the service.
                List<SendMessageModel> idList = new ArrayList<>();
                if((jsonArray != null)){
                    for(int i = 0; i < jsonArray.size(); i++){
                        // fastjson converts each array element into a SendMessageModel, keeping
                        // the array order.
                        idList.add(jsonArray.getObject(i, SendMessageModel.class));
                    }
                }
                // Unlike the other branch, this path logs nothing for any message type.
                datasdkService.getMessageService().sendLocalMessages(idList, null, new DataObserver<List<Message>>(observer));
            }
        } else {
            datasdkService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
            if (datasdkService != null && datasdkService.getMessageService() != null) {
                JSONArray jsonArray = params.getJSONArray("messages");
                List<SendMessageModel> idList = new ArrayList<>();
                if((jsonArray != null)){
                    for(int i = 0; i < jsonArray.size(); i++){
                        SendMessageModel messageModel = jsonArray.getObject(i, SendMessageModel.class);
                        // Messages with type 102 or 105 only produce a warning log; they are still
                        // added and sent like the rest.
                        if(messageModel.getMsgType() == 102 || messageModel.getMsgType() == 105) {
                            MessageLog.w(TAG, "dataAPI.message.sendMessage with media uncheck");
                        }
                        idList.add(messageModel);
                    }
                }
                datasdkService.getMessageService().sendMessages(idList, null, new DataObserver<List<Message>>(observer));
            }
        }
        // Runs after both branches. When the facade or its message service was missing, no send
        // method was called and this is the only result the observer gets; otherwise the result
        // comes only through the DataObserver.
        if (datasdkService == null || datasdkService.getMessageService() == null) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "dataSDK service is not found!!!"));
        }
    }

}
