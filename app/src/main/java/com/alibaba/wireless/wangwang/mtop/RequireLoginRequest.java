/*
 * Holds the request for the API named in API_NAME, version 2.0, with NEED_ECODE and NEED_SESSION
 * both starting true. The caller fills cid, methodName and params. Each of these stays null until
 * its setter is called, and nothing here checks or formats them. Unlike the gateway requests, it
 * has no lower-case version field, so VERSION is its only version.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RequireLoginRequest implements IMTOPDataObject{
	
	private String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
	private String VERSION = "2.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	//类属性
	private String methodName = null;
	/**
	 * method的参数
	 */
	private String params = null;
	/**
	 * 模块id
	 */
	private String cid = null;

	
	/**
	 * 指明调用的api,请求服务端使用
	 */
	public String getAPI_NAME() {
		return API_NAME;
	}
	/**
	 * 模块id
	 */
	public String getCid() {
		return cid;
	}
	/**
	 * method的名字
	 */
	public String getMethodName() {
		return methodName;
	}
	/**
	 * method的参数
	 */
	public String getParams() {
		return params;
	}
	/**
	 * 指明api的版本号，请求服务端使用
	 */
	public String getVERSION() {
		return VERSION;
	}
	/**
	 * 是否需要对返回结果进行签名校验<br>默认为true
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
	 * Replaces only the API name; the version and both flags keep their current values.
	 */
	public void setAPI_NAME(String api_name) {
		API_NAME = api_name;
	}
	/**
	 * 模块id
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}
	/**
	 * method的名字
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	
	public void setNEED_ECODE(boolean need_ecode) {
		NEED_ECODE = need_ecode;
	}
	
	public void setNEED_SESSION(boolean need_session) {
		NEED_SESSION = need_session;
	}
	/**
	 * method的参数
	 */
	public void setParams(String params) {
		this.params = params;
	}
	
	public void setVERSION(String version) {
		VERSION = version;
	}
}
