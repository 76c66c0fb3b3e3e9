/*
 * Sends a ContentRiskUploadData to the algorithm data upload API as a POST whose body is the data
 * serialized to JSON, and reads the response as a plain String. isAsync is not overridden here, so
 * whatever the base class returns applies.
 */
package com.alibaba.security.lrc.manager.upload;

import com.alibaba.security.common.http.enums.Method;
import com.alibaba.security.common.http.model.BaseHttpRequest;
import com.alibaba.security.common.util.JsonUtils;

public class ContentRiskUploadRequest extends BaseHttpRequest {

    public final ContentRiskUploadData mVoiceKwUploadData;

    public ContentRiskUploadRequest(ContentRiskUploadData data) {
        mVoiceKwUploadData = data;
    }

    @Override
    public String path() {
        return null;
    }

    @Override
    public String apiName() {
        return "mtop.alibaba.lrc.sdk.v2.algo.data.upload";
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
        // Serialization happens when body() is called, so the data reflects any changes made after
        // construction.
        return JsonUtils.toJSONString(mVoiceKwUploadData);
    }
}
