/*
 * Describes a POST request to the "mtop.alibaba.lrc.sdk.risk.upload" API. Its body is the supplied
 * map as JSON, and a String response type is declared.
 */
package com.alibaba.security.lrc.manager.wukong.action;

import com.alibaba.security.common.http.enums.Method;
import com.alibaba.security.common.http.model.BaseHttpRequest;
import com.alibaba.security.common.util.JsonUtils;

import java.util.Map;

/**
 * 上传风险信息
 *
 */
public class RiskUploadRequest extends BaseHttpRequest {

    /**
     * The map is stored by reference. body() serializes whatever the map holds at the moment it is
     * called.
     */
    public final Map mRequestData;

    public RiskUploadRequest(Map requestData) {
        mRequestData = requestData;
    }

    @Override
    public String apiName() {
        return "mtop.alibaba.lrc.sdk.risk.upload";
    }

    @Override
    public String path() {
        // This request supplies no path. It is identified only by apiName.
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
