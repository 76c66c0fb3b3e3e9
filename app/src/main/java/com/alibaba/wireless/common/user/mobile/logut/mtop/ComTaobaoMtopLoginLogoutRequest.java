/*
 * Request object for the server logout call. Its fields name the API and version and carry two
 * request flags. LogoutBusiness fills umidToken from AppInfo and passes the object to Mtop.build.
 * All fields have public getters and setters, so defaults can be overridden before building.
 */
package com.alibaba.wireless.common.user.mobile.logut.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 退出请求接口
 */
public class ComTaobaoMtopLoginLogoutRequest implements IMTOPDataObject {

	private String API_NAME = "com.taobao.mtop.login.logout";
	private String VERSION = "2.1";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = true;
	
	/**
	 * Stays null until LogoutBusiness sets it from AppInfo.
	 */
	private String umidToken = null;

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

	public String getUmidToken() {
		return umidToken;
	}

	public void setUmidToken(String umidToken) {
		this.umidToken = umidToken;
	}

	
}
