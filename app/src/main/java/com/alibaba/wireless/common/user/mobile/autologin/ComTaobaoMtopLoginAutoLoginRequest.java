/*
 * Mtop request object for the auto-login API. Its public fields carry the API name, version and
 * the ecode and session flags, plus the values AutoLoginBusiness sets before building the call:
 * token, user id, device ids, cookie flag and referer.
 */
package com.alibaba.wireless.common.user.mobile.autologin;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class ComTaobaoMtopLoginAutoLoginRequest implements IMTOPDataObject {
	/**
	 * API name
	 */
	public String API_NAME = "com.taobao.mtop.login.autoLogin";

	/**
	 * version
	 */
	public String VERSION = "1.0";

	/**
	 * need ecode
	 */
	public boolean NEED_ECODE = false;

	/**
	 * if need session
	 */
	public boolean NEED_SESSION = true;

	/**
	 * if need cookies
	 */
	public boolean needCookie = false;
	/**
	 * Nothing in AutoLoginBusiness assigns this, so it stays null in that flow.
	 */
	public String deviceKey = null;
	public String apdid = null;
	public String umidToken = null;
	/**
	 * Defaults to 0 until the caller supplies a real user id.
	 */
	public long userId = 0;
	public String autoLoginToken = null;

	public String getAPI_NAME() {
		Exist.b(Exist.a() ? 1 : 0);
		return API_NAME;
	}

	// 设置请求API
	public void setAPI_NAME(String aPI_NAME) {
		Exist.b(Exist.a() ? 1 : 0);
		API_NAME = aPI_NAME;
	}

	public String getVERSION() {
		Exist.b(Exist.a() ? 1 : 0);
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		Exist.b(Exist.a() ? 1 : 0);
		VERSION = vERSION;
	}

	public boolean isNEED_ECODE() {
		Exist.b(Exist.a() ? 1 : 0);
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		Exist.b(Exist.a() ? 1 : 0);
		NEED_ECODE = nEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		Exist.b(Exist.a() ? 1 : 0);
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		Exist.b(Exist.a() ? 1 : 0);
		NEED_SESSION = nEED_SESSION;
	}

	/**
	 * MTOP API reference.
	 */
	public String apiReferer;

}
