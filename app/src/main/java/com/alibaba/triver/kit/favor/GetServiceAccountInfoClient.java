/*
 * Turns a service-account response into GetServiceAccountResult by walking data.result and binding
 * it with fastjson. The failure body is ignored and gives null. Parse and binding exceptions are
 * logged under TAG and also give null, so a bad body yields null instead of throwing.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.wireless.belrevia.Dog;

public class GetServiceAccountInfoClient extends AsyncRequestClient<GetServiceAccountInfoParam , GetServiceAccountResult , GetServiceAccountResult> {
    private static final String TAG = "GetServiceAccountInfoCl";

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    public GetServiceAccountInfoClient(GetServiceAccountInfoParam requestParams,
                                  CommonListener<GetServiceAccountResult, GetServiceAccountResult> commonListener) {
        super(requestParams,  commonListener);
    }

    @Override
    protected GetServiceAccountResult configSuccessResponse(byte[] responseBytes) {
        try{
            // Returns null at the first missing or empty step: no body, no "data" or no "result".
            if (null == responseBytes || responseBytes.length == 0) {
                return null;
            }
            // If the body parses to null, the next call throws, and the catch below logs that
            // exception and returns null.
            JSONObject response = JSON.parseObject(new String(responseBytes));
            JSONObject data = response.getJSONObject("data");
            if (null == data || data.isEmpty()) {
                return null;
            }
            JSONObject resultObj = data.getJSONObject("result");
            if (null == resultObj || resultObj.isEmpty()) {
                return null;
            }
            return resultObj.toJavaObject(GetServiceAccountResult.class);
        }
        catch (Exception e) {
            RVLogger.e(TAG , e);
        }
        return null;

    }

    @Override
    protected GetServiceAccountResult configFailureResponse(byte[] responseBytes) {
        return null;
    }
}
