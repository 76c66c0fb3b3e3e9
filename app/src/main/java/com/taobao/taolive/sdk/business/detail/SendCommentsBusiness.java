/*
 * Posts a comment for a topic, with render attributes and optionally a commodity list, through the
 * inherited request path, with SendCommentsResponse as the reply type.
 */
package com.taobao.taolive.sdk.business.detail;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

import java.util.HashMap;

/**
 * 发布评论
 *
 */
public class SendCommentsBusiness extends BaseDetailBusiness {
    public SendCommentsBusiness(IRemoteBaseListener remoteBaseListener) {
        super(remoteBaseListener, true);
    }

    /**
     * Builds a request with only topic, content and renders set, so commodityList keeps its
     * default.
     */
    public void sendComments(String topic, String content, HashMap<String, String> renders) {
        SendCommentsRequest request = new SendCommentsRequest();
        request.topic = topic;
        request.content = content;
        request.renders = renders;
        startRequest(1,request , SendCommentsResponse.class);
    }

	/**
	 * Same as sendComments, but also sets commodityList from a single string that the caller has
	 * already assembled.
	 */
	public void sendCommentsWithCommidities(String topic, String content, String commodityIds, HashMap<String, String> renders){
		SendCommentsRequest request = new SendCommentsRequest();
		request.topic = topic;
		request.content = content;
		request.renders = renders;
		request.commodityList = commodityIds;
		startRequest(1,request , SendCommentsResponse.class);
	}
}
