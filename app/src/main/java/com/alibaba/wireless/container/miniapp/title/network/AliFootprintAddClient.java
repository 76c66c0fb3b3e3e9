/*
 * Reports a footprint for a mini app: addFootPrint moves the work onto an executor, builds
 * AddFootprintParam there, runs the synchronous client, and the client reduces a successful body
 * to the string at data.result.
 */
package com.alibaba.wireless.container.miniapp.title.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.network.SyncRequestClient;
import com.alibaba.triver.utils.RunnableTask;

import java.util.HashMap;
import java.util.Map;

public class AliFootprintAddClient extends SyncRequestClient<AliFootprintAddClient.AddFootprintParam, String, JSONObject> {

    @Override
    protected String configSuccessResponse(byte[] response) {
        // A missing or empty data object yields null rather than an empty string.
        JSONObject dataJson = ((JSONObject) JSON.parseObject(response, JSONObject.class)).getJSONObject("data");
        return dataJson == null || dataJson.isEmpty() ? null : dataJson.getString("result");
    }

    @Override
    protected JSONObject configFailureResponse(byte[] response) {
        return null;
    }

    public static class AddFootprintParam extends RequestParams {

        private String mAppId;

        /**
         * All request settings are fixed in the constructor, so callers supply only the app id.
         */
        public AddFootprintParam(String appId) {
            api = "mtop.alibaba.wireless.miniapp.footprint";
            version = "1.0";
            needEncode = true;
            needLogin = true;
            mAppId = appId;
        }

        @Override
        public Map<String, Object> toMap() {
            Map<String, Object> mParams = new HashMap<>();
            mParams.put("miniAppId", mAppId);
            mParams.put("followType", "miniApp");
            mParams.put("followScene", mAppId);

            Map<String, Object> followArgs = new HashMap<>();
            // The three fields are serialized into one JSON string sent as the only footPrintArgs
            // value, with miniAppId and followScene both carrying the app id.
            followArgs.put("footPrintArgs", JSON.toJSONString(mParams));
            return followArgs;
        }
    }

    public static void addFootPrint(String appId) {
        // The request is synchronous, so it starts on an executor instead of the calling thread,
        // and the caller gets no result back.
        RunnableTask.startOnExecutor(new Runnable() {
            @Override
            public void run() {
                AliFootprintAddClient.AddFootprintParam param = new AliFootprintAddClient.AddFootprintParam(appId);
                AliFootprintAddClient client = new AliFootprintAddClient();
                CommonResponse<String, JSONObject> response = client.execute(param);
                if (response.success) {
                    String result = "addFootPrint success result：" + response.successData;
                } else {
                    String result = "addFootPrint fail result：" + response.errorMsg;
                }
            }
        });
    }
}
