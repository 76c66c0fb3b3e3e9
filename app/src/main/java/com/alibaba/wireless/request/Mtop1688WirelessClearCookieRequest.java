/*
 * Request data object for the cookie-clearing API. The fields hold the API name, the version and
 * the NEED_ECODE and NEED_SESSION flags, each readable and replaceable through its getter and
 * setter.
 */
package com.alibaba.wireless.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 清除cookie的接口
 */
public class Mtop1688WirelessClearCookieRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.1688.wireless.clear.cookie";
	private String VERSION = "1.0";
	/**
	 * Both flags default to false here, unlike the sync request, which turns them on.
	 */
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getVERSION() {
		return VERSION;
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

	public void setNEED_ECODE(boolean need_ecode) {
		NEED_ECODE = need_ecode;
	}

	public void setNEED_SESSION(boolean need_session) {
		NEED_SESSION = need_session;
	}

	public void setVERSION(String version) {
		VERSION = version;
	}
}
