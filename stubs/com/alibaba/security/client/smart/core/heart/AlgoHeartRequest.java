// Stand-in for the security client SDK (com.alibaba.security) class AlgoHeartRequest: the heartbeat upload that
// LrcAlgoHeartManager sends; its parameters go as the JSON body of a POST whose answer is read as a string.
// The security service's API name for it is not known here, so apiName() answers null, as path() does.
package com.alibaba.security.client.smart.core.heart;

import com.alibaba.security.common.http.enums.Method;
import com.alibaba.security.common.http.model.BaseHttpRequest;
import com.alibaba.security.common.util.JsonUtils;

import java.util.Map;

public class AlgoHeartRequest extends BaseHttpRequest {
    public final Map<String, Object> mRequestData;

    public AlgoHeartRequest(Map<String, Object> requestData) {
        mRequestData = requestData;
    }

    @Override
    public String apiName() {
        return null;
    }

    @Override
    public String path() {
        return null;
    }

    @Override
    public Method methodType() {
        return Method.POST;
    }

    @Override
    public Class classType() {
        return String.class;
    }

    @Override
    public String body() {
        return JsonUtils.toJSONString(mRequestData);
    }
}
