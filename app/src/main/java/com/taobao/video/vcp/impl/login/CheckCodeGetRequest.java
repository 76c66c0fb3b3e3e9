/*
 * Carries only the API name, version and NEED_ECODE values for the check-code call, so a fresh
 * instance already holds every value the class has.
 */
package com.taobao.video.vcp.impl.login;

import java.io.Serializable;

/**
 * @ClassName: CheckCodeGetRequest
 * @Description: 获取验证码请求
 * 
 */

public class CheckCodeGetRequest implements Serializable {

	private String API_NAME = "com.taobao.client.sys.checkcode";
	private String VERSION = "v1";
	/**
	 * Starts false, as in the other login-package requests, while both video requests start it
	 * true.
	 */
	private boolean NEED_ECODE = false;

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

}
