/*
 * Holds the request for the gateway API named in API_NAME, version 1.0, as an IMTOPDataObject. The
 * upper-case fields carry the API name, its version and the two flags. The lower-case fields
 * fcGroup, serviceName, params, version and fcName carry the call's own values. Every field is a
 * plain value with a getter and a setter, and nothing checks or changes what is stored.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMboxCbuWebGatewayRequest implements IMTOPDataObject{
	
	private String API_NAME = "mtop.ali.ww.cbu.web.gateway";
	private String VERSION = "1.0";
	/**
	 * Starts false, as in the fc common gateway request, while the order address and login
	 * requests start it true.
	 */
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = true;
	//类属性
	private String fcGroup = null;

	private String serviceName = null;

	/**
	 * One opaque string; nothing here builds, encodes or checks it, so callers pass it ready to
	 * send.
	 */
	private String params = null;

	/**
	 * Separate from VERSION, which holds the API version; getVersion and getVERSION differ only in
	 * case.
	 */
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

	public void setAPI_NAME(String api_name) {
		API_NAME = api_name;
	}

	public void setFcGroup(String fcGroup) {
		this.fcGroup = fcGroup;
	}

	public void setFcName(String fcName) {
		this.fcName = fcName;
	}

	public void setNEED_ECODE(boolean need_ecode) {
		NEED_ECODE = need_ecode;
	}

	public void setNEED_SESSION(boolean need_session) {
		NEED_SESSION = need_session;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setVERSION(String version) {
		VERSION = version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
