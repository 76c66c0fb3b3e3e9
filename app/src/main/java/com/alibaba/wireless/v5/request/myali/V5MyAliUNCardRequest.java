/*
 * Describes a login-required widget-component call at version 2.0, with the ECODE and SESSION
 * flags both true. It also carries an untyped params object, a methodName and a cid, all null
 * until set. Unlike V5MyAliTradeInfoSellerRequest, it implements only IMTOPDataObject and has no
 * ETag field.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliUNCardRequest implements IMTOPDataObject{
	private String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
	private String VERSION = "2.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * The params field is typed Object, so nothing here checks its structure, and whatever the
	 * caller sets is carried as is.
	 */
	private Object params;
	/**
	 * Both methodName and cid start as null, so each request that needs them must set them
	 * explicitly.
	 */
	private String methodName = null;
	private String cid = null;
	public V5MyAliUNCardRequest() {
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
