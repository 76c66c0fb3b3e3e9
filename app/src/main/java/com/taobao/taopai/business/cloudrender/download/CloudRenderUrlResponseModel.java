/*
 * Record-result payload shared by the HTTP poll and the TRTC message; the poll reads dataStatus
 * and downloadUrl, while the message path needs only downloadUrl.
 */
package com.taobao.taopai.business.cloudrender.download;

import com.taobao.taopai2.material.request.Response;

import java.io.Serializable;

public class CloudRenderUrlResponseModel implements Serializable {

    public String channelId;
    public String action;
    public String downloadUrl;
    public String dataStatus;//"no_data":无数据，"done":已完成

    /**
     * The wrapper type RequestBuilder parses; the puller maps its data field out.
     */
    public static class UrlResponse extends Response<CloudRenderUrlResponseModel> {
    }
}
