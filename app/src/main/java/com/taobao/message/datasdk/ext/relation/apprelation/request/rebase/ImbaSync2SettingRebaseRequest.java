package com.taobao.message.datasdk.ext.relation.apprelation.request.rebase;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Holds the parameters of the "sync2.setting.rebase" call as an IMTOPDataObject. The API name,
 * version and the encode and session flags start with fixed defaults, and accessKey, syncDataType
 * and accessToken stay null until set.
 */
public class ImbaSync2SettingRebaseRequest implements IMTOPDataObject {
	/**
	 * The API name and version are mutable through their setters, so the object can be pointed at
	 * another API or version.
	 */
	private String API_NAME = "mtop.taobao.wireless.amp.imba.sync2.setting.rebase";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * The three string parameters start as null, so each one must be set before the object is
	 * used.
	 */
	private String accessKey = null;
	private String syncDataType = null;
	private String accessToken = null;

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

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public String getSyncDataType() {
		return syncDataType;
	}

	public void setSyncDataType(String syncDataType) {
		this.syncDataType = syncDataType;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
