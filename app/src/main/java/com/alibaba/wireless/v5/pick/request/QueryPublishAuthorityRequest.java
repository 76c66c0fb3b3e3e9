/*
 * Request object for querying publish authority. It has no id field: only the API name, version,
 * two flags that default to true, and two nullable string fields. With no required fields, it can
 * be sent as constructed.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryPublishAuthorityRequest implements IMTOPDataObject {

	/**
	 * Field initialisers select this authority API at version 1.0, and the setters can override
	 * both values.
	 */
	private String API_NAME = "mtop.1688.wbc.feed.feeduserservice.querypublishauthority";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;

	/**
	 * Separate from VERSION above. This field and the paramMap String both start null, and no
	 * method here fills them.
	 */
	private String version = null;
	private String paramMap = null;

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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getParamMap() {
		return paramMap;
	}

	public void setParamMap(String paramMap) {
		this.paramMap = paramMap;
	}

}
