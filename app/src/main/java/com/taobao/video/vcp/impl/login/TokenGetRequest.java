/*
 * Carries the API name, version and NEED_ECODE defaults for the token call, plus one
 * caller-supplied key string. That key stays null until setKey is called.
 */
package com.taobao.video.vcp.impl.login;

import java.io.Serializable;

/**
 * @ClassName: TokenGetRequest
 * @Description: 获取token请求
 * 
 */

public class TokenGetRequest implements Serializable {

	private String API_NAME = "com.taobao.client.sys.getAppToken";
	private String VERSION = "v2";
	private boolean NEED_ECODE = false;
	/**
	 * The only field with no default value; every other field is preset above.
	 */
	private String key;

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

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
