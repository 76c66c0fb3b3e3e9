/*
 * Sends the fatigue mtop request asynchronously. The three caller strings are packed as JSON
 * params onto a FatigeRequest, and the reply is parsed as FatigeResponse and delivered to the
 * supplied listener.
 */
package com.alibaba.wireless.divine_interaction.poplayer.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

public class InteractionRequestService {
    private static final String KEY_FATIGUE = "fatigueKeyValue";
    private static final String KEY_ACTION = "action";
    private static final String KEY_BIZACTION = "bizAction";

    /**
     * 调用疲劳度mtop接口
     */
    public static void fatigeResponseRequest(String fatigueKeyValue, String action, String bizAction, NetDataListener netDataListener) {
        FatigeRequest request = new FatigeRequest();
        JSONObject params = new JSONObject();
        params.put(KEY_FATIGUE, fatigueKeyValue);
        params.put(KEY_ACTION, action);
        params.put(KEY_BIZACTION, bizAction);
        request.setParams(params);

        AliApiProxy proxy = new AliApiProxy();
        // The call is asynchronous, so the result reaches callers only through netDataListener and
        // never as a return value.
        proxy.asyncApiCall(request, FatigeResponse.class, netDataListener);
    }
}
