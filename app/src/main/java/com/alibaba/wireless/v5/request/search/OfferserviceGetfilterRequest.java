/*
 * Parameters for the getfilter call, all in private fields reached through getters and setters.
 * These are the api name, version and two flags, then the last-login member id, keywords, type,
 * device id, category id and a filter id. No setter validates its input, so null strings and a 0
 * category id are stored as given.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferserviceGetfilterRequest implements IMTOPDataObject {
	
	private String API_NAME = "mtop.1688.offerservice.getfilter";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	private String lastLoginMemberId = null;
	private String keywords = null;
	private String type = null;
	private String deviceId = null;
	/**
	 * A primitive long defaulting to 0, so an unset category cannot be told apart from one
	 * explicitly set to 0.
	 */
	private long categoryId = 0L;
	private String filtId = null;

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

	public String getLastLoginMemberId() {
		return lastLoginMemberId;
	}

	public void setLastLoginMemberId(String lastLoginMemberId) {
		this.lastLoginMemberId = lastLoginMemberId;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public String getFiltId() {
		return filtId;
	}

	public void setFiltId(String filtId) {
		this.filtId = filtId;
	}
}
