/*
 * Parses both response bodies as JSON. On success the "data" member is bound to ErrorGuideRspData;
 * on failure "data" is returned as a raw JSONObject.
 */
package com.alibaba.triver.kit.error;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.wireless.belrevia.Dog;

public class ErrorGuideRequest extends AsyncRequestClient<ErrorGuideParams, ErrorGuideRspData, JSONObject> {

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    public ErrorGuideRequest(ErrorGuideParams requestParams, CommonListener<ErrorGuideRspData, JSONObject> listener){
        super(requestParams, listener);
    }

    @Override
    protected ErrorGuideRspData configSuccessResponse(byte[] bytes) {
        // Bytes are decoded with the platform default charset; a body that parses to null gives a
        // null result.
        JSONObject jsonObject = JSONObject.parseObject(new String(bytes));
        if(jsonObject != null) {
            return JSONObject.parseObject(jsonObject.getString("data"), ErrorGuideRspData.class);
        }
        return null;
    }

    @Override
    protected JSONObject configFailureResponse(byte[] bytes) {
        JSONObject jsonObject = JSONObject.parseObject(new String(bytes));
        if(jsonObject != null) {
            return jsonObject.getJSONObject("data");
        }
        return null;
    }
}
