/*
 * Request parameters for one fixed API name at version 1.0, built from a single app id.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class GetServiceAccountInfoParam extends RequestParams {
    private String mAppId;

    public GetServiceAccountInfoParam(String appId) {
        mAppId = appId;
        api = "mtop.taobao.miniapp.relative.notify.info.get";
        version = "1.0";
    }

    @Override
    public Map<String, Object> toMap() {
        // Each call builds a new map whose only entry is the app id under the key miniapp_id.
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("miniapp_id", mAppId);
        return mParams;
    }
}
