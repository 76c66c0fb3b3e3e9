/*
 * Describes the realtime-data call named in the class Javadoc: the API name, version "1.0", two
 * flags, and a single fields string that starts null. Every member is a plain getter or setter.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * mtop.sycm.alibaba.realtime.get
 *
 */
public class MtopSycmAlibabaRealtimeGetRequest implements IMTOPDataObject
{
	private String  API_NAME                          = "mtop.sycm.alibaba.realtime.get";
	private String  VERSION                            = "1.0";
	private boolean NEED_ECODE                         = false;
	/**
	 * Unlike the other request classes here, this session flag defaults to true while the other
	 * flag stays false, and a setter can still change either one.
	 */
	private boolean NEED_SESSION                       = true;

	private String fields = null;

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

	public String getFields() {
		return fields;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}

}
