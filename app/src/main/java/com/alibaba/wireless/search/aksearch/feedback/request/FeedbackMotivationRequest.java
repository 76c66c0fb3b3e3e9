/*
 * Describes an MTOP request to the feedback motivation API, with fixed name and version fields and
 * a user id that can be replaced through setUserId.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import com.alibaba.wireless.user.UserInfoManager;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedbackMotivationRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.1688.search.feedback.motivation";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	
	/**
	 * Read from UserInfoManager once, when the object is built, so a later login change is not
	 * seen unless setUserId is called.
	 */
	private String userId = UserInfoManager.getInstance().getUserId();

    public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
