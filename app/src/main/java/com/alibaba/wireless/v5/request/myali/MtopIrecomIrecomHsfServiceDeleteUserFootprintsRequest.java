/*
 * Request data object for an MTOP call that deletes user footprints. The uppercase fields hold the
 * API name, version and the ECODE and SESSION flags, and their getter/setter pairs let callers
 * read or override each one. userId, offerIds and deviceId are the call parameters. Unlike the
 * feedback requests here, NEED_SESSION defaults to true.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopIrecomIrecomHsfServiceDeleteUserFootprintsRequest implements IMTOPDataObject{
	private String 	API_NAME="mtop.irecom.IrecomHsfService.deleteUserFootprints";
	private String	VERSION="1.0";
	private boolean	NEED_ECODE=false;
	private boolean	NEED_SESSION=true;
	/**
	 * All three parameters start as null until the caller sets them; offerIds is a single string.
	 */
	private String 	userId=null;
	private String 	offerIds=null;
	private String 	deviceId=null;
	
	public String getAPI_NAME() {
		return API_NAME;
	}
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getOfferIds() {
		return offerIds;
	}
	public void setOfferIds(String offerIds) {
		this.offerIds = offerIds;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}	
}
