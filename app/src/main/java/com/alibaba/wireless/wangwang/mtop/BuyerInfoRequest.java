/*
 * Sends an asynchronous call, wrapped in a RequireLoginRequest, to the BuyerInfoQueryService
 * execute method and parses the reply as a RequireLoginResponse for the listener.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetDataListener;

/**
 * 买家资料设置的网络请求
 */
public class BuyerInfoRequest {
    public static void requestBuyerInfo(NetDataListener listener) {
        RequireLoginRequest request = new RequireLoginRequest();
        request.setCid("BuyerInfoQueryService:BuyerInfoQueryService");
        request.setMethodName("execute");
        // An empty JSON object, so the query sends no arguments.
        request.setParams("{}");
        // Each call builds its own request and client and returns at once; results arrive only
        // through the listener.
        NetClient client = new NetClient();
        client.asyncConnect(request, RequireLoginResponse.class, listener);
    }
}
