/*
 * Holds the inputs for the gray-upgrade query named in the class Javadoc: the API name, version
 * "1.0" and two flags that both start false, plus six device and user strings. Every member is a
 * plain getter or setter with no checks on its argument, so an instance is filled field by field
 * and then passed on whole.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * mtop.ali.upgrade.getAndroidGrayUpgradeInfo
 */
public class AppGrayUpdateInfoRequest implements IMTOPDataObject
{
	/**
	 * Each of these four defaults can be replaced through its setter, so one instance can be
	 * pointed at another API name or version without a new class.
	 */
	private String  API_NAME                          = "mtop.ali.upgrade.getAndroidGrayUpgradeInfo";
	private String  VERSION                            = "1.0";
	private boolean NEED_ECODE                         = false;
	private boolean NEED_SESSION                       = false;
	/**
	 * The six strings below have no default and stay null until a setter assigns them.
	 */
	private String model;
	private String osVersion;
	private String appVersion;
	private String userId;
	private String deviceId;
	private String city;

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

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

}
