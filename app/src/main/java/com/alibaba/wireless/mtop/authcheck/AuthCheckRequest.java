/*
 * Carries a single authorization-check call: the endpoint name, the version, two flags and one
 * untyped parameter object that the caller supplies.
 */
package com.alibaba.wireless.mtop.authcheck;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class AuthCheckRequest implements IMTOPDataObject{
	private String API_NAME = "mtop.ali.media.authMediaFunc";
	private String VERSION = "1.0";
	/**
	 * Both flags default to false here, the opposite of the media-add request.
	 */
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	/**
	 * Declared as Object, so any value, including null, is accepted. The code here imposes no type
	 * or shape on it.
	 */
	private Object param;

	public String getAPI_NAME() {
		Exist.b(Exist.a() ? 1 : 0);
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		Exist.b(Exist.a() ? 1 : 0);
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		Exist.b(Exist.a() ? 1 : 0);
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		Exist.b(Exist.a() ? 1 : 0);
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		Exist.b(Exist.a() ? 1 : 0);
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		Exist.b(Exist.a() ? 1 : 0);
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		Exist.b(Exist.a() ? 1 : 0);
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		Exist.b(Exist.a() ? 1 : 0);
		this.NEED_SESSION = NEED_SESSION;
	}
	
	public Object getParam() {
		Exist.b(Exist.a() ? 1 : 0);
		return param;
	}
	
	public void setParam(Object param) {
		Exist.b(Exist.a() ? 1 : 0);
		this.param = param;
	}
}
