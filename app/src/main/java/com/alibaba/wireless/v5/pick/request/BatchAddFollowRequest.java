/*
 * Request object for the batch add-follow call. It implements the MTOP data-object interface and
 * carries the API name, version, two flags that both default to true, and the list of target login
 * ids. The caller fills the list before handing the object to the request layer.
 */
package com.alibaba.wireless.v5.pick.request;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 批量关注Action
 * 
 */
public class BatchAddFollowRequest implements IMTOPDataObject {

	/**
	 * These are field initialisers, so every new instance points at this API at version 1.0 until
	 * a setter changes it.
	 */
	private String API_NAME = "mtop.1688.wbc.feed.followservice.batchaddfollow";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Starts null, and nothing here fills or checks it, so the caller must set the ids itself.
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
