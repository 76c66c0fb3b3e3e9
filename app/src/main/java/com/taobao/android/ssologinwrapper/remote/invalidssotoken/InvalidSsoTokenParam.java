package com.taobao.android.ssologinwrapper.remote.invalidssotoken;

import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;

/**
 * Request parameters for the SSO token invalidation call; the API name and version go into the
 * common params, the rest into the request params.
 */
public class InvalidSsoTokenParam implements ISsoRemoteRequestParam {
	
	private String API_NAME= "com.taobao.mtop.login.sso.invalidSsoToken";
	private String API_VERSION="1.0";
	private String mTtid;       //ttid
	private String mImei;       //imei
	private String mImsi;       //imsi
	private String mServerTime; //server time
	private String mDeviceId;   //deviceId
	private String mAppKey;     //appKey
	private String ssoToken;    //ssoToken
	private String apdid;       //apdid
	private String umidToken;   //umidToken
	
	/**
	 * The SSO token is not a constructor argument; it stays null until setSsoToken is called, and
	 * the request sends it as is.
	 */
	public InvalidSsoTokenParam(String ttid,String imei,String imsi,String serverTime,String deviceId,String appKey,
								String apdid,String umidToken){
		this.mTtid = ttid;
		this.mImei = imei;
		this.mImsi = imsi ;
		this.mServerTime = serverTime;
		this.mDeviceId = deviceId;
		this.mAppKey = appKey;
		this.apdid = apdid ;
		this.umidToken = umidToken;
	}

	public String getApiName() {

		return this.API_NAME;
	}

	public String getApiVersion() {

		return this.API_VERSION;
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
		return mDeviceId;
	}

	@Override
	public String getAppKey() {
		return mAppKey;
	}
	
	
	/**
	 * Only InvalidSsoTokenRequest reads this, putting it under "ssoToken".
	 */
	public String getSsoToken() {
		return ssoToken;
	}
	
	public void setSsoToken(String ssoToken) {
		this.ssoToken = ssoToken;
	}
	
	@Override
	public String getApdid() {

		return this.apdid;
	}

	public void setApdid(String apdid){
		this.apdid = apdid;
	}

	@Override
	public String getUmidToken() {

		return this.umidToken;
	}
	
	public void setUmidToken(String umidToken){
		this.umidToken = umidToken;
	}
	
	@Override
	public String getServerTime() {
		return mServerTime;
	}


}
