/*
 * Fetches an offer's SKU data through a generic MTOP gateway call. fetchSkuData wraps the offer id
 * in a JSON argument object, sends the request asynchronously through NetService, and on success
 * passes the "data" object inside the response's "result" to the Callback. The callback is posted
 * through Handler_ rather than run on the network callback thread. If the call fails, the response
 * has no JSONObject "result", or callback is null, nothing is delivered and the callback is never
 * invoked.
 */
package com.alibaba.wireless.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

public class SkuDataRepo {

    public void fetchSkuData(String offerId, Callback callback) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.mbox.fc.common.gateway";
        mtopApi.VERSION = "1.0";
        mtopApi.put("fcGroup", "cbu-offer");
        mtopApi.put("fcName", "mini-od-cse");

        JSONObject fcArgs = new JSONObject();
        fcArgs.put("serviceName", "wirelessCoreOdService");
        JSONObject param = new JSONObject();
        param.put("offerId", offerId);
        // fcArgs becomes {"serviceName":"wirelessCoreOdService","params":{"offerId":...}} and is
        // sent as a single string parameter.
        fcArgs.put("params", param);
        mtopApi.put("fcArgs", fcArgs.toJSONString());

        NetRequest mRequest = new NetRequest(mtopApi, MtopResponseData.class);
        NetService mNetService = (NetService) ServiceManager.get(NetService.class);
        mNetService.asynConnect(mRequest, new NetDataListener() {
            @Override
            public void onProgress(String action, int progress, int max) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isApiSuccess() && netResult.data != null) {
                    HashMap hashMap = ((MtopResponseData) netResult.data).getData();
                    if (null != callback && null != hashMap) {
                        // The instanceof test also rejects a missing "result" key. fastjson's
                        // getJSONObject returns null when "data" is absent, so the callback can
                        // receive null.
                        if (hashMap.get("result") instanceof JSONObject) {
                            final JSONObject data = ((JSONObject) hashMap.get("result")).getJSONObject("data");
                            // Posting hands the callback to the thread that Handler_ serves
                            // instead of running it inside the network listener.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSkuDataArrived(data);
                                }
                            });

                        }

                    }
                }

            }
        });
    }

    /**
     * Receives the "data" object of a successful response, or null when that object is absent.
     */
    public interface Callback {
        void onSkuDataArrived(JSONObject data);
    }
}
