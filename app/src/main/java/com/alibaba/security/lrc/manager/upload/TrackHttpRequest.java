/*
 * Sends an HttpEasyTrackModel to the data report API as a JSON POST body and reads the reply as a
 * String.
 */
package com.alibaba.security.lrc.manager.upload;

import com.alibaba.security.client.smart.core.track.model.HttpEasyTrackModel;
import com.alibaba.security.common.http.enums.Method;
import com.alibaba.security.common.http.model.BaseHttpRequest;
import com.alibaba.security.common.util.JsonUtils;

public class TrackHttpRequest extends BaseHttpRequest {

    /**
     * Unlike the payload fields of the other requests, this one is not final, so it can be
     * replaced after construction; body() sends whatever it holds at that point.
     */
    public HttpEasyTrackModel mTrackLogData;

    public TrackHttpRequest(HttpEasyTrackModel data) {
        mTrackLogData = data;
    }

    @Override
    public String path() {
        return null;
    }

    @Override
    public String apiName() {
        return "mtop.alibaba.lrc.sdk.data.report";
    }

    @Override
    public Method methodType() {
        return Method.POST;
    }

    @Override
    public Class classType() {
        return String.class;
    }


    /**
     * Returns false, the opposite of LrcContentConfigRequest, which marks itself asynchronous.
     */
    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public String body() {
        return JsonUtils.toJSONString(mTrackLogData);
    }
}
