/*
 * Tells the connected tools server that the current page was hidden or exited, sending a message
 * whose data holds the current page URL reported by the tools manager. Exit can be sent
 * synchronously over the web socket on the calling thread, while hide always goes through the
 * manager's dispatch path.
 */
package com.alibaba.ariver.tools.biz.common;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

/**
 * class for operation msg notify between server
 */
@Keep
public class RVToolsCommonMsgHelper {

    private static final String LOG_TAG = "RVTools_RVToolsCommonMsgHelper";

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    public static void notifyServerWhenPageExit(boolean dispatchMsgOnCurrentThread){
        notifyServer(MessageType.PAGE_EXIT, dispatchMsgOnCurrentThread);
    }

    public static void notifyServerWhenPageHide(){
        notifyServer(MessageType.PAGE_HIDE, false);
    }

    private static void notifyServer(MessageType messageType, boolean dispatchMsgOnCurrentThread){
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        JSONObject data = new JSONObject();
        data.put("page", rvToolsManager.getCurrentPageUrl());
        OperationRequest operationRequest = OperationRequest.obtain(messageType, data);
        // The direct path serializes and sends at once and catches any failure after logging it,
        // so a send error never reaches the caller; the other path leaves sending to
        // dispatchOperationMessage.
        if(dispatchMsgOnCurrentThread){
            String contentTobeSend = null;
            try {
                contentTobeSend = operationRequest.toJSONString();
                RVLogger.d(LOG_TAG, "dispatchMsgOnCurrentThread = true, notify server, msg= " + contentTobeSend);
                rvToolsManager.getWebSocketWrapper().sendMessage(contentTobeSend);
            } catch (Throwable t){
                RVLogger.e(LOG_TAG, "dispatchMsgOnCurrentThread found error", t);
            }
        } else {
            RVLogger.d(LOG_TAG, "dispatchMsgOnCurrentThread = false, notify server, msg= " + operationRequest.toJSONString());
            rvToolsManager.dispatchOperationMessage(operationRequest);
        }
    }
}
