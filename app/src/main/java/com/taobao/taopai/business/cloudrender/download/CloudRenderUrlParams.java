/*
 * Request parameters for the record-result query. The puller builds one per check and passes it
 * both to RequestBuilder and, through getAPI, to setTarget.
 */
package com.taobao.taopai.business.cloudrender.download;

import com.taobao.taopai.business.cloudcompositor.request.base.IMtopRequest;
import com.taobao.taopai2.material.base.MaterialBaseRequestParams;

import java.io.Serializable;

public class CloudRenderUrlParams extends MaterialBaseRequestParams implements Serializable, IMtopRequest {

    public String serviceName = "guang_cloud_render";
    public String channelId;
    public String userId;

    /**
     * The puller passes the stream id in as channelId.
     */
    public CloudRenderUrlParams(String channelId, String userId) {
        this.channelId = channelId;
        this.userId = userId;
    }

    @Override
    public String getAPI() {
        return "mtop.com.taobao.artc.record.select";
    }
}
