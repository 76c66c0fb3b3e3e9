/*
 * Wraps a send callback to record a per-message-type success or failure metric before delegating
 * to MonitorCallback's own completion and error handling. The metric is only recorded when the
 * request parameter is a non-empty list whose first element is a SendMessageModel, keyed by that
 * model's type and the channel. Data results skip the base class and go directly to the original
 * callback.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle.threadpool;

import android.util.Log;

import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MonitorCallback;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.List;

public class SendMessageMonitorCallBack<T> extends MonitorCallback<T>{

    private String TAG = "SendMessageMonitorCallBack";

    public SendMessageMonitorCallBack(String type, String module, String methodName, Object param, DataCallback dataCallback) {
        super(type, module, methodName, param, dataCallback);
    }


    @Override
    public void onData(T data) {
        // Forwards straight to the original callback without calling super.onData; when no
        // original callback is set, the data is dropped.
        if(originalCallback != null){
            originalCallback.onData(data);
        }
    }

    @Override
    public void onComplete() {
        try{
            // Only the first model of the request list is measured, so a batch is counted once
            // under that model's type.
            if(reqParam instanceof List){
                List paramList = (List)reqParam;
                if(paramList.size() > 0 && paramList.get(0) instanceof SendMessageModel){
                    SendMessageModel sendMessageModel = (SendMessageModel)paramList.get(0);
                    // The metric key joins message type and channel with "#"; type 101 on channel
                    // "c" gives "101#c".
                    ConfigManager.getInstance().getMonitorAdapter().commitSuccess(MODULE,
                            "messageSendByType",
                            sendMessageModel.getMsgType() + "#" + mChannelType);
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
            MessageLog.e(TAG, "" + Log.getStackTraceString(t));
        }

        super.onComplete();
    }

    @Override
    public void onError(String errorCode, String errorString, Object postData) {
        try {
            // Same key rule as onComplete; the failure metric also carries the error code and
            // text.
            if (reqParam instanceof List) {
                List paramList = (List)reqParam;
                if (paramList.size() >0 && paramList.get(0) instanceof SendMessageModel) {
                    SendMessageModel sendMessageModel = (SendMessageModel)paramList.get(0);
                    ConfigManager.getInstance().getMonitorAdapter().commitFail(MODULE,
                            "messageSendByType",
                            sendMessageModel.getMsgType() + "#" + mChannelType,
                            errorCode, errorString);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            MessageLog.e(TAG, "" + Log.getStackTraceString(t));
        }
        // The base class handling runs after the metric, whether or not the metric succeeded.
        super.onError(errorCode, errorString, postData);
    }
}
