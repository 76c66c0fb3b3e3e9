/*
 * Holds the request for the fc common gateway API named in API_NAME, version 2.0, as an
 * IMTOPDataObject. It has the same fields as the cbu web gateway request and only the default API
 * name and version differ. The upper-case fields carry the API name, version and flags, and the
 * lower-case fields carry the call's values. Each field starts at its default and changes only
 * through its setter, with no checks on what is stored.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMboxFcCommonGatewayRequest implements IMTOPDataObject{
	
	private String API_NAME = "mtop.mbox.fc.common.gateway";
	private String VERSION = "2.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = true;
	//类属性
	private String fcGroup = null;

	private String serviceName = null;

	private String params = null;

	/**
	 * Separate from VERSION, which holds the API version; getVersion and getVERSION differ only in
	 * case, so a change to one leaves the other as it was.
	 */
	private String version = null;

	private String fcName = null;

	
	/**
	 * 指明调用的api,请求服务端使用
	 */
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
	/**
	 * 指明api的版本号，请求服务端使用
	 */
	public String getVERSION() {
		return VERSION;
	}

	public String getVersion() {
		return version;
	}
	/**
	 * 是否需要对返回结果进行签名校验<br>默认为false
	 */
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	/**
	 * 是否需要进行session校验<br>默认为true，需要session信息
	 */
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	/**
	 * Replaces only the API name, so one instance can target another API while the version and
	 * flags keep their defaults.
	 */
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
