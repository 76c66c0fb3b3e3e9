/*
 * Collects the login call's parameters: a preset API name, version and NEED_ECODE, then a
 * caller-set token, username, password, app key, check-code id and code, and topToken. All of
 * these are plain strings with no checks, so any field left unset stays null. The token field has
 * the same name as the token in TokenGetResult and UserLoginResult, and checkCodeId matches the
 * field in CheckCodeGetResult.
 */
package com.taobao.video.vcp.impl.login;

import java.io.Serializable;

/**
 * @ClassName: UserLoginRequest
 * @Description: 用户登录请求
 * 
 */

public class UserLoginRequest implements Serializable {

	private String API_NAME = "com.taobao.client.sys.login";
	private String VERSION = "v2";
	private boolean NEED_ECODE = false;
	private String token;
	private String username;
	/**
	 * Stored exactly as given in a plain String field; nothing here transforms it.
	 */
	private String password;
	/**
	 * A String here, while both video requests store appkey as a long.
	 */
	private String appKey;
	private String checkCodeId;
	private String checkCode;
	private String topToken;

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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getCheckCodeId() {
		return checkCodeId;
	}

	public void setCheckCodeId(String checkCodeId) {
		this.checkCodeId = checkCodeId;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getTopToken() {
		return topToken;
	}

	public void setTopToken(String topToken) {
		this.topToken = topToken;
	}

}
