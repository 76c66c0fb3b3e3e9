/*
 * Describes a POST that sends one HttpEasyTrackModel, as JSON, to the named MTOP API. path returns
 * null, the reply type is String, and isAsync reports false.
 */
package com.alibaba.security.client.smart.core.track;

import com.alibaba.security.client.smart.core.track.model.HttpEasyTrackModel;
import com.alibaba.security.common.http.enums.Method;
import com.alibaba.security.common.http.model.BaseHttpRequest;
import com.alibaba.security.common.util.JsonUtils;
import com.alibaba.wireless.belrevia.Dog;

public class TrackHttpRequest extends BaseHttpRequest {

    static {
        Dog.watch(425, "com.alibaba.security.lrc:LibAllInOne");
    }

    public TrackHttpRequest(HttpEasyTrackModel trackLogData) {
        this.mTrackLogData = trackLogData;
    }

    public HttpEasyTrackModel mTrackLogData;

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
        // The model is serialized each time this is called, so changes to the public mTrackLogData
        // field before sending show up in the body.
        return JsonUtils.toJSONString(mTrackLogData);
    }

    @Override
    public String apiName() {
        return "mtop.alibaba.lrc.sdk.data.report";
    }


    @Override
    public boolean isAsync() {
        return false;
    }
}
