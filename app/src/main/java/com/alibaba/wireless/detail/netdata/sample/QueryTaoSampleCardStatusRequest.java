/*
 * Carries the parameters of one MTOP request as plain mutable fields with getters and setters; the
 * API name, version and the two flags describe the call itself, while sellerId and sampleType are
 * its business inputs.
 */
package com.alibaba.wireless.detail.netdata.sample;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryTaoSampleCardStatusRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.1688.wosc.wloffertaoservice.applycardandsample";;
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * Defaults to the string "0" rather than null, so a request built without calling setSellerId
	 * still has a seller id value.
	 */
	private String sellerId = "0";
	private String sampleType = null; 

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

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getSampleType() {
		return sampleType;
	}

	public void setSampleType(String sampleType) {
		this.sampleType = sampleType;
	}

}
