/*
 * Describes an advertisement-data request: the API name, version, ecode and session flags, and a
 * params string. Each value has a matching getter and setter, so a caller can override the
 * defaults before the object is handed on.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchGetAdvDataRequest implements IMTOPDataObject {
	/**
	 * 服务名
	 */
	private String API_NAME = "mtop.alibaba.AdvertisementService.getAdvData";
	/**
	 * 版本号
	 */
	private String VERSION = "1.0";
	/**
	 * 是否需要ecode
	 */
	private boolean NEED_ECODE = false;
	/**
	 * 是否需要session
	 */
	private boolean NEED_SESSION = false;
	/**
	 * API接口入参
	 */
	private String params = null;

	static {
		ReportUtil.addClassCallTime(1105020144);
		ReportUtil.addClassCallTime(-350052935);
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

	public String getParams() {
		return params;
	}

	/**
	 * params stays null until set; the class neither builds nor checks it, so callers supply it
	 * already in the form the API expects.
	 */
	public void setParams(String params) {
		this.params = params;
	}

}
