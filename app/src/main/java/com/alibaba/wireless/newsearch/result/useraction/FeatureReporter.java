/*
 * Sends a PageNode to a recommendation MTOP API, only for logged-in users. report builds the
 * request and sends it asynchronously, then returns at once without waiting for the reply.
 */
package com.alibaba.wireless.newsearch.result.useraction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;

public class FeatureReporter {

    public static void report(PageNode node) {

        // Without a logged-in member no request is built or sent.
        if (!AliMemberHelper.getService().isLogin()) {
            return;
        }
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommend";
        api.VERSION = "2.0";
        api.put("appId", "46626");
        // The node is serialized to a JSON string under "data". The whole params object is then
        // serialized again and passed as the single string value of "params".
        JSONObject params = new JSONObject();
        params.put("scene", "mainseResult");
        params.put("data", JSON.toJSONString(node));
        api.put("params", params.toJSONString());

        NetService netService = ServiceManager.get(NetService.class);
        // asynConnect returns immediately; the listener below receives the outcome later.
        netService.asynConnect(new NetRequest(api, POJOResponse.class), new NetDataListener() {
            @Override
            public void onProgress(String stage, int current, int total) {

            }

            @Override
            public void onDataArrive(NetResult result) {

                if (result != null && result.isSuccess() && result.isApiSuccess()) {
                    POJOResponse response = (POJOResponse) result.getData();
                    if (response != null) {
                        JSONObject data = response.getData();
                    }
                }
            }
        });
    }
}
