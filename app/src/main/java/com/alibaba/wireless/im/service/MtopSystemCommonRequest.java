/*
 * Describes one call to a fixed mtop gateway API for the mtop SDK. By default the call is version
 * "1.0", needs a session and is not ECODE-signed. The routing fields fcGroup, serviceName and
 * fcName, and the JSON params string, start null and are filled in by the caller before the object
 * is wrapped in a NetRequest.
 */
package com.alibaba.wireless.im.service;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopSystemCommonRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.cbu.user.movingline.gateway";
	/**
	 * VERSION is the API version sent with the call, while the lowercase version field below is a
	 * separate value that stays null unless setVersion is called.
	 */
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = true;

	private String fcGroup = null;
	private String serviceName = null;
	private String params = null;
	private String version = null;
	private String fcName = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getFcGroup() {
		return fcGroup;
	}

	public String getFcName() {
		return fcName;
	}

	public String getParams() {
		return params;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getVERSION() {
		return VERSION;
	}

	public String getVersion() {
		return version;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	/**
	 * Lets one caller point this request at a different gateway API while keeping the other
	 * defaults.
	 */
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public void setFcGroup(String fcGroup) {
		this.fcGroup = fcGroup;
	}

	public void setFcName(String fcName) {
		this.fcName = fcName;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
