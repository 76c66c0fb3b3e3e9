/*
 * Describes one batch video detail call: the API name, version "1.0", and two flags that are both
 * false here. videoIdList is the only business parameter. Every value is an instance field with a
 * setter, so one request object can be changed before it is sent.
 */
package com.alibaba.wireless.common.modules.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaOffervideoBatchgetvideodetaillistRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.alibaba.offervideo.batchgetvideodetaillist";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	/**
	 * A single String that starts as null. Any joining of several ids into it has to be done by
	 * the caller before sending.
	 */
	private String videoIdList = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	/**
	 * Replaces the API name only on this instance, because the field is not static.
	 */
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

	public String getVideoIdList() {
		return videoIdList;
	}

	public void setVideoIdList(String videoIdList) {
		this.videoIdList = videoIdList;
	}

}
