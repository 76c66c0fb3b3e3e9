/*
 * Checks whether the mini app is already followed, parsing the response like the base class but
 * reading data.result instead of data.success.
 */
package com.alibaba.wireless.container.miniapp.title.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.CommonListener;

public class AliCheckFavorClient extends AliAbsFavorClient {

    public AliCheckFavorClient(AliFavorParam params, CommonListener<Boolean, Boolean> requestListener) {
        super(params, requestListener);
        // Only the API name is set here, so encryption and login keep whatever the caller's
        // parameter object already holds.
        params.api = "mtop.alibaba.wireless.hetu.isCommonFollow";
    }

    @Override
    protected Boolean configSuccessResponse(byte[] jsonStr) {
        Boolean result = null;
        if (jsonStr != null && jsonStr.length != 0) {
            JSONObject dataJson = JSON.parseObject(new String(jsonStr)).getJSONObject("data");
            result = dataJson == null || dataJson.isEmpty() ? false : dataJson.getBooleanValue("result");
        }
        return result;
    }
}
