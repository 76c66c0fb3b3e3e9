/*
 * Updates existing messages from an "updateList" array. Each element is converted to a
 * MessageUpdateData, and its nested code object's messageId and clientId are read again to build a
 * MsgCode that is set on that entry. The whole list then goes to the message service's
 * updateMessage with a DataObserver wrapping the caller's observer. Parameter problems and a
 * missing service are reported with the literal code "-1".
 */
package com.taobao.message.message_open_api.api.data.message;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.bean.JSBaseParams;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.DataObserver;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 根据msgCode更新消息
 */
@Call(name = "dataAPI.message.updateMessage", level = 3)
public class UpdateMessageCall implements ICall<List<MessageUpdateData>> {
    private static final String TAG = "UpdateMessageCall";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String pageUrl, JSONObject params, Map<String, Object> contextMap, IObserver<List<MessageUpdateData>> observer) {
        JSBaseParams baseParams = JSBaseParams.obtain(params);
        // containsKey alone does not ensure a usable array, since the key may map to null; the
        // next check covers that case.
        if(TextUtils.isEmpty(baseParams.identifier) || TextUtils.isEmpty(baseParams.dataSource) || !params.containsKey("updateList")) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        JSONArray jsonArray = params.getJSONArray("updateList");
        if (jsonArray == null) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        List<MessageUpdateData> messageUpdateDataList = new ArrayList<>();
        // An empty array gives an empty list, which is still sent to the service.
        for (int i = 0; i < jsonArray.size(); i++) {
            MessageUpdateData messageUpdateData = jsonArray.getObject(i, MessageUpdateData.class);
            // The try covers one element at a time. If reading the code object fails, the
            // exception is logged and the entry is still added with whatever the conversion
            // produced, so one bad element does not stop the rest.
            try {

                // For example, an element {"code":{"messageId":"m1","clientId":"c1"}} yields new
                // MsgCode("m1", "c1"), with messageId first and clientId second.
                messageUpdateData.setCode(new MsgCode(
                        jsonArray.getJSONObject(i).getJSONObject("code").getString("messageId"),
                        jsonArray.getJSONObject(i).getJSONObject("code").getString("clientId")
                ));
            } catch (Exception e) {
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
            messageUpdateDataList.add(messageUpdateData);
        }
        // The service is looked up only after the whole list is built, so the parsing work is done
        // even when the lookup then fails.
        IDataSDKServiceFacade datasdkService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, baseParams.identifier, baseParams.dataSource);
        if (datasdkService != null && datasdkService.getMessageService() != null) {
            // The fourth argument is null, and the service's outcome reaches the caller only
            // through the wrapped observer.
            datasdkService.getMessageService().updateMessage(messageUpdateDataList, null, new DataObserver<List<MessageUpdateData>>(observer));
        } else {
            observer.onError(new CallException("-1", "service null "));
        }
    }
}
