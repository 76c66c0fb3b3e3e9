/*
 * Posts an EventResultRequestData to the event result API. The data is serialized to JSON at the
 * time body() runs, and the reply is read as a raw String.
 */
package com.alibaba.security.lrc.manager.upload;

import com.alibaba.security.common.http.enums.Method;
import com.alibaba.security.common.http.model.BaseHttpRequest;
import com.alibaba.security.common.util.JsonUtils;

/**
 * 事件结果上报请求
 */
public class EventResultRequest extends BaseHttpRequest {

    /**
     * The reference is final, but the data object itself can still change until body() serializes
     * it.
     */
    public final EventResultRequestData mRequestData;

    public EventResultRequest(EventResultRequestData data) {
        mRequestData = data;
    }

    @Override
    public String path() {
        return null;
    }

    @Override
    public String apiName() {
        return "mtop.alibaba.lrc.sdk.v2.event.result";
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
