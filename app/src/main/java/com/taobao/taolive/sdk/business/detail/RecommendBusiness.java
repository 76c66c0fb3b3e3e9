/*
 * Sends a recommendation request for a topic and a requested item count through the inherited
 * request path, with RecommendResponse as the reply type.
 */
package com.taobao.taolive.sdk.business.detail;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * 推荐
 *
 */
public class RecommendBusiness extends BaseDetailBusiness {

	public RecommendBusiness(IRemoteBaseListener remoteBaseListener) {
		super(remoteBaseListener);
	}

	/**
	 * The count is passed unchanged, with no range check.
	 */
	public void recommend(long count,String topic) {
		RecommendRequest request = new RecommendRequest();
		request.count = count;
		request.topic = topic;
		startRequest(1,request , RecommendResponse.class);
	}

}
