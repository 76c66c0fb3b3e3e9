/*
 * Wraps an LrcConfigRequestModel as a POST to the config fetch API. The body is the model
 * serialized to JSON, and the reply is mapped to LrcContentConfigData. This request is marked
 * asynchronous.
 */
package com.alibaba.security.lrc.manager.config;

import com.alibaba.security.common.http.enums.Method;
import com.alibaba.security.common.http.model.BaseHttpRequest;
import com.alibaba.security.common.util.JsonUtils;

/**
 * FOnlineConfig配置信息等下发请求
 */
public class LrcContentConfigRequest extends BaseHttpRequest {
    /**
     * The reference is final and fixed at construction. body() serializes the model's fields as
     * they are at the time it runs, so changes made after construction are still sent.
     */
    public final LrcConfigRequestModel mLrcConfigRequestModel;

    public LrcContentConfigRequest(LrcConfigRequestModel lrcConfigRequestModel) {
        mLrcConfigRequestModel = lrcConfigRequestModel;
    }

    @Override
    public String path() {
        return null;
    }

    @Override
    public String apiName() {
        return "mtop.alibaba.lrc.sdk.v2.conf.fetch";
    }

    @Override
    public Method methodType() {
        return Method.POST;
    }

    @Override
    public Class classType() {
        return LrcContentConfigData.class;
    }

    @Override
    public String body() {
        return JsonUtils.toJSONString(mLrcConfigRequestModel);
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
