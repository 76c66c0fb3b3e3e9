/*
 * MTOP request object for the token validation call. It carries the API name, version and
 * encode/session flags, plus device, OS, identifier, token and UMID fields. Bundle id and local
 * time fill themselves in when read while still empty.
 */
package com.alibaba.wireless.v5.usertoken;

import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserTokenRequest implements IMTOPDataObject{

	/**
	 * Defaults name the endpoint, version 2.2, and request neither encoding nor a session; the
	 * setters can override them per instance.
	 */
	private String API_NAME = "mtop.1688.wireless.track.token.valid";
	private String VERSION = "2.2";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

	private String bundleId;
	private String localTime;

	private String deviceName;
	private String osName;
	private String identify;
	private String token;
	private String umidToken;
	
	public String getBundleId() {
		// An empty string counts as unset, so a bundle id set to "" is replaced by the package
		// name on first read.
		if(TextUtils.isEmpty(bundleId)){
			bundleId = AppUtil.getPackageName();
		}
		return bundleId;
	}
	public void setBundleId(String bundleid) {
		bundleId = bundleid;
	}
	public String getLocalTime() {
		// The fallback is the raw numeric server time written as decimal digits, unlike the
		// formatted "yyyy-MM-dd HH:mm:ss" text that UserTokenSend sets before sending.
		if(TextUtils.isEmpty(localTime)){
			localTime = ""+TimeStampManager.getServerTime();
		}
		return localTime;
	}
	public void setLocalTime(String localTime) {
		this.localTime = localTime;
	}
	public String getAPI_NAME() {
		return API_NAME;
	}
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getOsName() {
		return osName;
	}
	public void setOsName(String osName) {
		this.osName = osName;
	}
	public String getIdentify() {
		return identify;
	}
	public void setIdentify(String identify) {
		this.identify = identify;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getUmidToken() {
		return umidToken;
	}
	public void setUmidToken(String umidToken) {
		this.umidToken = umidToken;
	}
	
}
