/*
 * Describes the footprint widget-component call. It uses the same fields as V5MyAliUNCardRequest,
 * but the API name has no RequireLogin suffix, the version is 1.0, and the ECODE and SESSION flags
 * both default to false.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V6MyAliFootprinterRequest implements IMTOPDataObject{

	private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
	private String VERSION = "1.0";
	/**
	 * Both flags start false, unlike the member-card request, so this call does not ask for a
	 * session by default. A caller can turn them on with the setters.
	 */
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	/**
	 * The params field is untyped and stays null until the caller sets it. The methodName and cid
	 * fields start as null in the same way.
	 */
	private Object params;
	private String methodName = null;
	private String cid = null;
	public V6MyAliFootprinterRequest() {
	}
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
	public Object getParams() {
		return params;
	}
	public void setParams(Object params) {
		this.params = params;
	}
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}

}
