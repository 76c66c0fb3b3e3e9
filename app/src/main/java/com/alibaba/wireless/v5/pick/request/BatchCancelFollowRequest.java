/*
 * Request object for the batch cancel-follow call. It mirrors the add-follow request: the same
 * flags default to true, and a list of target login ids is sent. Only the API name differs.
 */
package com.alibaba.wireless.v5.pick.request;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 批量取消关注
 * 
 */
public class BatchCancelFollowRequest implements IMTOPDataObject {

	/**
	 * Field initialisers give every instance this remove-follow API at version 1.0 until a setter
	 * overrides them.
	 */
	private String API_NAME = "mtop.1688.wbc.feed.followservice.batchremovefollow";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Null until the caller sets it, and no method here validates or copies the list it is given.
	 */
	private List<String> targetLoginIds = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public List<String> getTargetLoginIds() {
		return targetLoginIds;
	}

	public void setTargetLoginIds(List<String> targetLoginIds) {
		this.targetLoginIds = targetLoginIds;
	}

}
