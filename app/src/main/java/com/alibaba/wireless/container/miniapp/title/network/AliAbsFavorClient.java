/*
 * Base for the follow-request clients: subclasses set the API name on the shared parameter object,
 * and this class reads the result flag from each successful response body.
 */
package com.alibaba.wireless.container.miniapp.title.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public abstract class AliAbsFavorClient extends AsyncRequestClient<AliFavorParam, Boolean, Boolean> {

    public AliAbsFavorClient(AliFavorParam param, CommonListener<Boolean, Boolean> requestListener) {
        super(param, requestListener);
    }

    @Override
    protected Boolean configSuccessResponse(byte[] jsonStr) {
        Boolean result = null;
        if (jsonStr != null && jsonStr.length != 0) {
            JSONObject dataJson = JSON.parseObject(new String(jsonStr)).getJSONObject("data");
            // A missing or empty data object counts as false, and an empty body skips parsing and
            // returns null.
            result = dataJson == null || dataJson.isEmpty() ? false : dataJson.getBooleanValue("success");
        }
        return result;
    }

    @Override
    protected Boolean configFailureResponse(byte[] jsonStr) {
        return null;
    }

}
