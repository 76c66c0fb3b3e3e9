/*
 * Request object for deleting a feed. It has the same shape as the cancel-sticky request: an API
 * name, version, two flags that default to true, a long id starting at 0, and two nullable string
 * fields. Only the API name differs.
 */
package com.alibaba.wireless.v5.pick.request;

import com.pnf.dex2jar4;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DeleteFeedRequest implements IMTOPDataObject {
	/**
	 * Each instance starts with this delete API at version 1.0, and the setters may override both
	 * values.
	 */
	private String API_NAME = "mtop.1688.wbc.feed.feedcontentwrite.deletefeed";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * A primitive long initialised to 0. A caller that forgets setId leaves 0 in place, with no
	 * error raised here.
	 */
	private long id = 0;
	/**
	 * Distinct from VERSION above. Both this and paramMap, a String, start null and are passed
	 * through without checks.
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

	public long getId() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return id;
	}

	public void setId(long id) {
		this.id = id;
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
