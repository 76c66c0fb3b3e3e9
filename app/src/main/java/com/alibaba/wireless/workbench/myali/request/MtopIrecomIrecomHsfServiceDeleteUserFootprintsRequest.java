/*
 * Holds the parameters of an mtop request that deletes user footprints, the API given by API_NAME.
 * API_NAME, VERSION, NEED_ECODE and NEED_SESSION carry the call settings, and a session is
 * required by default. userId, offerIds and deviceId carry the request values and stay null until
 * set.
 */
package com.alibaba.wireless.workbench.myali.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 
 * mtop.irecom.IrecomHsfService.deleteUserFootprints
 * 
 */
public class MtopIrecomIrecomHsfServiceDeleteUserFootprintsRequest implements IMTOPDataObject {

	/**
	 * These defaults match the API named in the class comment; the setters let a caller change
	 * them for a single instance.
	 */
	private String API_NAME = "mtop.irecom.IrecomHsfService.deleteUserFootprints";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = true;
	private String userId = null;
	private String offerIds = null;
	private String deviceId = null;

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

	/**
	 * 用户id
	 */
	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * 商品id
	 */
	public String getOfferIds() {
		return this.offerIds;
	}

	public void setOfferIds(String offerIds) {
		this.offerIds = offerIds;
	}
	/**
	 * 设备id
	 */
	public String getDeviceId() {
		return this.deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

}
