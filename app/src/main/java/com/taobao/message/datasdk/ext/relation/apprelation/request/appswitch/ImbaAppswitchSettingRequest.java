/*
 * Holds the parameters of the "appswitch.setting" call as an IMTOPDataObject for the mtopsdk
 * layer. The API name, version and the encode and session flags start with fixed defaults.
 * groupType, accessKey, appId, accessToken and status stay null or 0 until a caller sets them.
 */
package com.taobao.message.datasdk.ext.relation.apprelation.request.appswitch;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ImbaAppswitchSettingRequest implements IMTOPDataObject {
	/**
	 * The API name and version are ordinary mutable fields, so a setter call changes which API
	 * this object names.
	 */
	private String API_NAME = "mtop.taobao.wireless.amp.imba.appswitch.setting";
	private String VERSION = "1.0";
	/**
	 * Both flags start as true and can be changed through their setters.
	 */
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	/**
	 * The request parameters start unset, with null strings and 0 for appId and status, so any
	 * value the service needs must be set before the object is used.
	 */
	private String groupType = null;
	private String accessKey = null;
	private long appId = 0L;
	private String accessToken = null;
	private long status = 0L;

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

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}
}
