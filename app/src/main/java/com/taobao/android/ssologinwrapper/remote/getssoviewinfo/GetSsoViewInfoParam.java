/*
 * Holds the inputs for the getSsoViewInfo call. Device and app identifiers come through the
 * constructor and are read by the shared URL builder. The API name, version, apdid, umidToken and
 * ssoToken are read only by GetSsoViewInfoRequest.
 */
package com.taobao.android.ssologinwrapper.remote.getssoviewinfo;

import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;

public class GetSsoViewInfoParam implements ISsoRemoteRequestParam {

	/**
	 * Fixed per instance, and sent as the "api" and "v" query parameters.
	 */
	private String API_NAME = "com.taobao.mtop.login.sso.getSsoViewInfo";
	private String API_VERSION = "1.0";
	
	private String mTtid;
	private String mImei;
	private String mImsi;
	
	private String mDeviceId;
	private String mAppKey;
	private String mApdid;
	private String mUmidToken;
	/**
	 * Not set by the constructor, so it stays null until setSsoToken is called before the request
	 * is built.
	 */
	private String mSsoToken;
	private String mServerTime;
	
	public GetSsoViewInfoParam(String ttid, String imei, String imsi,
			String serverTime, String deviceId, String appKey, String apdid,
			String umidToken) {
		super();
		mTtid = ttid;
		mImei = imei;
		mImsi = imsi;
		mServerTime = serverTime;
		mDeviceId = deviceId;
		mAppKey = appKey;
		mApdid = apdid;
		mUmidToken = umidToken;
	}

	public String getApiName() {
		return API_NAME;
	}
	
	public String getApiVersion() {
		return API_VERSION;
	}
	
	@Override
	public String getTtid() {
		return this.mTtid;
	}

	@Override
	public String getImei() {
		return this.mImei;
	}

	@Override
	public String getImsi() {
		return this.mImsi;
	}
	
	@Override
	public String getDeviceId() {
		return this.mDeviceId;
	}

	@Override
	public String getAppKey() {
		return this.mAppKey;
	}

	@Override
	public String getApdid() {
		return this.mApdid;
	}

	@Override
	public String getUmidToken() {
		return this.mUmidToken;
	}
	
	public void setSsoToken(String token) {
		mSsoToken = token;
	}
	
	public String getSsoToken() {
		return this.mSsoToken;
	}
	
	@Override
	public String getServerTime() {
		return mServerTime;
	}
	
}
