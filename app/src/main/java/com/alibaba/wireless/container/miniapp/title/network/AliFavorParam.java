/*
 * Builds the request body shared by the follow clients: the app id fills both followId and
 * followScene, and the three fields are serialized into one JSON string sent as the only
 * followArgs entry, with the version fixed at 1.0.
 */
package com.alibaba.wireless.container.miniapp.title.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class AliFavorParam extends RequestParams {

    private String mAppId;

    public AliFavorParam(String mAppId) {
        this.mAppId = mAppId;
        version = "1.0";   //版本号
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("followId", mAppId);
        mParams.put("followType", "miniApp");
        mParams.put("followScene", mAppId);

        Map<String, Object> followArgs = new HashMap<>();
        String str = JSON.toJSONString(mParams);
        followArgs.put("followArgs", str);
        return followArgs;
    }
}
