/*
 * Answers a page's request for the receiver detail of one message. It reads the base parameters, a
 * conversation code and a msgCode object from the JSON params, and rejects the call through the
 * observer when any required value is missing. It then looks up the data SDK facade registered for
 * the identifier and data source and forwards the request to that facade's message service. The
 * service's result reaches the caller only through a DataObserver that wraps the given observer,
 * while each failure path shown here reports once through onError and returns.
 */
package com.taobao.message.message_open_api.api.data.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.message.message_open_api.util.ParamsUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverDetail;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Map;

/**
 * 查询消息的回执详情
 */
@Call(name = "dataAPI.message.messageReceiverDetailList")
public class MessageReceiverDetailListCall implements ICall<MessageReceiverDetail> {

    static {
        // Runs once, when the class is loaded and before any call() on it.
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String pageUrl, JSONObject params, Map<String, Object> contextMap, IObserver<MessageReceiverDetail> observer) {

        JSBaseParams baseParams = JSBaseParams.obtain(params);
        String conversationCode = params.getString("conversationCode");
        // A null result from parsing the msgCode object is treated as invalid input by the check
        // below.
        MsgCode msgCode = ParamsUtil.parseMsgCode(params.getJSONObject("msgCode"));
        // All five values are required, and a missing fetchStrategy fails the same way as an empty
        // string, so the service is never reached with partial input.
        if(TextUtils.isEmpty(baseParams.identifier)
                || TextUtils.isEmpty(baseParams.dataSource)
                || baseParams.fetchStrategy == null
                || TextUtils.isEmpty(conversationCode)
                || msgCode == null){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid"));
            return;
        }
        // The facade is keyed by the identifier and data source pair taken from the base
        // parameters.
        IDataSDKServiceFacade datasdkService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
        if (datasdkService != null && datasdkService.getMessageService() != null ) {
            // The fourth argument is passed as null, and the caller's observer is wrapped so that
            // the service's outcome is delivered through it.
            datasdkService.getMessageService().listMessageReceiverDetail(
                    conversationCode,
                    msgCode,
                    baseParams.fetchStrategy,
                    null,
                    new DataObserver<MessageReceiverDetail>(observer));
        } else {
            // Uses ERR_CODE_CALL_NULL rather than the invalid-parameter code, so the caller can
            // tell a missing service from bad input.
            observer.onError(new CallException(ErrorCodes.ERR_CODE_CALL_NULL, "datasdkService is null"));
        }
    }


}
