/*
 * Holds the result of building a request: the URL to post to and the map of post parameters.
 * UTRestReqSend checks both for null or empty before sending.
 */
package com.alibaba.motu.crashreporter.utrestapi;

import java.util.Map;

public class UTReqDataBuildResult {
	String mPostUrl;
	Map<String, Object> postReqData;

	public void setReqUrl(String aUrl) {
		mPostUrl = aUrl;
	}

	public String getReqUrl() {
		return mPostUrl;
	}

	public void setPostReqData(Map<String, Object> postReqData) {
		this.postReqData = postReqData;
	}

	public Map<String, Object> getPostReqData() {
		return postReqData;
	}
}
