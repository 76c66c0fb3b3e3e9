/*
 * Carries the credentials, device and version details, channel choice and two attribute maps used
 * for a login, and lets them cross component or process boundaries as an Android Parcelable.
 * Callers fill it through setters. writeToParcel flattens every field except the listener, and
 * CREATOR rebuilds an object through the private Parcel constructor, which reads the fields back
 * in the same order.
 */
package com.alibaba.mobileim.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mobileim.channel.constant.WXType.WXPwdType;
import com.alibaba.mobileim.channel.service.IChannelListener;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginParam implements Parcelable {
	private static final String TAG = "LoginParam";
	/**
	 * Values for mAccountType; a new object defaults to ACCOUNTTYPE_OPENIM.
	 */
	public static final int ACCOUNTTYPE_WANGXIN = 0;
	public static final int ACCOUNTTYPE_OPENIM = 1;

	/**
	 * Values for mTCPChannelType; toString names only CHANNEL_TCMS as tcms and prints every other
	 * value as tcp.
	 */
	public static final int CHANNEL_TCMS = 1;
	public static final int CHANNEL_TCP = 2;
	public static final int CHANNEL_AUTO = 3;

	/**
	 * 登录密码
	 */
	private String mPassword = "";
	/**
	 * 登录token
	 */
	private String mToken = "";
	/**
	 * Defaults to password and travels through the parcel as its int value rather than as the
	 * enum.
	 */
	private WXPwdType mPwdType = WXPwdType.password;
	/**
	 * 上次登录ip
	 */
	private String mLastIp = "";
	/**
	 * 登录验证参数
	 */
	private String mSsoParam = "";
	private String mSessionId = "";
	/**
	 * 登录密钥
	 */
	private String mSecret = "";
	/**
	 * 验证码
	 */
	private String mAuthCode = "";
	private String mAuthUrl = "";
	
	private String mUuid = "";
	private byte mDevType;
	private String mOsVer = "";
	private String mOsType = "";
	private String mAllotUrl = "";
	private byte mAllotType;
	private String mWxVersion = "";
	private int mAppId;
	/**
	 * 额外信息
	 */
	private String mExtraData = "";
	/**
	 * Held only in memory: it is never parcelled, so a copy rebuilt by CREATOR has a null
	 * listener.
	 */
	private IChannelListener mListener;
	
	/**
	 * Both maps are parcelled and stay null until set; a map read back from a parcel is always a
	 * HashMap.
	 */
	private Map<String,String> mAttrs;
	private Map<String,String> mConfigAttrs;
	
	/**
	 * tcms：旺信长链接
	 * TCP：openim长链接
	 */
	private int mTCPChannelType = CHANNEL_TCMS;
	private int mAccountType = ACCOUNTTYPE_OPENIM;
	public String mClientId = "";

	static {
		ReportUtil.addClassCallTime(-237024008);
		ReportUtil.addClassCallTime(1630535278);
	}
	
	public LoginParam() {
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; Parcel has no field names, so
	 * adding, removing or reordering a field on one side only shifts every later value.
	 */
	private LoginParam(Parcel source) {
		mPassword = source.readString();
		mToken = source.readString();
		// Rebuilds the enum from the int that writeToParcel got from getValue, so the two mappings
		// must agree.
		mPwdType = WXPwdType.valueOf(source.readInt());
		mLastIp = source.readString();
		mSsoParam = source.readString();
		mSessionId = source.readString();
		mSecret = source.readString();
		mAuthCode = source.readString();
		mAuthUrl = source.readString();
		mUuid = source.readString();
		mDevType = source.readByte();
		mOsVer = source.readString();
		mOsType = source.readString();
		mAllotUrl = source.readString();
		mAllotType = source.readByte();
		mWxVersion = source.readString();
		mAppId = source.readInt();
		mExtraData = source.readString();
		mTCPChannelType = source.readInt();
		mAccountType = source.readInt();
		mClientId = source.readString();
		// HashMap's class loader is enough here because keys and values are Strings.
		mAttrs = source.readHashMap(HashMap.class.getClassLoader());
		mConfigAttrs = source.readHashMap(HashMap.class.getClassLoader());
	}

	public Map<String, String> getAttrs() {
		return mAttrs;
	}

	public void setAttrs(Map<String, String> attrs) {
		this.mAttrs = attrs;
	}

	public Map<String, String> getConfigAttrs() {
		return mConfigAttrs;
	}

	public void setConfigAttrs(Map<String, String> configAttrs) {
		this.mConfigAttrs = configAttrs;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPassword);
		dest.writeString(mToken);
		
		// Written as its int value so the Parcel constructor can map it back with valueOf.
		dest.writeInt(mPwdType.getValue());
		dest.writeString(mLastIp);
		dest.writeString(mSsoParam);
		dest.writeString(mSessionId);
		dest.writeString(mSecret);
		dest.writeString(mAuthCode);
		dest.writeString(mAuthUrl);
		dest.writeString(mUuid);
		dest.writeByte(mDevType);
		dest.writeString(mOsVer);
		dest.writeString(mOsType);
		dest.writeString(mAllotUrl);
		dest.writeByte(mAllotType);
		dest.writeString(mWxVersion);
		dest.writeInt(mAppId);
		dest.writeString(mExtraData);
		dest.writeInt(mTCPChannelType);
		dest.writeInt(mAccountType);
		dest.writeString(mClientId);
		dest.writeMap(mAttrs);
		dest.writeMap(mConfigAttrs);
	}
	
	/**
	 * Required by Parcelable so the system can rebuild LoginParam objects and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<LoginParam> CREATOR = new Parcelable.Creator<LoginParam>() {
		public LoginParam createFromParcel(Parcel source) {
			return new LoginParam(source);
		}
		public LoginParam[] newArray(int size) {
			return new LoginParam[size];
		}
	};

	public IChannelListener getListener() {
		return mListener;
	}

	/**
	 * Accepts a MessageDispatcher but stores it as an IChannelListener, so only dispatcher
	 * instances can be attached through this setter.
	 */
	public void setListener(MessageDispatcher listener) {
		this.mListener = listener;
	}

	public WXPwdType getPwdType() {
		return mPwdType;
	}

	public void setPwdType(WXPwdType pwdType) {
		this.mPwdType = pwdType;
	}

	public String getLastIp() {
		return mLastIp;
	}

	public void setLastIp(String lastIp) {
		this.mLastIp = lastIp;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		this.mPassword = password;
	}

	public byte getDevType() {
		return mDevType;
	}

	/**
	 * Device and version setters are package-private, so only code in com.alibaba.mobileim.channel
	 * can fill these fields.
	 */
	void setDevType(byte devType) {
		this.mDevType = devType;
	}

	public String getOsVer() {
		return mOsVer;
	}

	void setOsVer(String osVer) {
		this.mOsVer = osVer;
	}

	public String getOsType() {
		return mOsType;
	}

	void setOsType(String osType) {
		this.mOsType = osType;
	}

	public String getAllotUrl() {
		return mAllotUrl;
	}

	void setAllotUrl(String allotUrl) {
		this.mAllotUrl = allotUrl;
	}

	public byte getAllotType() {
		return mAllotType;
	}

	void setAllotType(byte allotType) {
		this.mAllotType = allotType;
	}

	public String getWxVersion() {
		return mWxVersion;
	}

	void setWxVersion(String wxVersion) {
		this.mWxVersion = wxVersion;
	}

	public int getAppId() {
		return mAppId;
	}

	void setAppId(int appId) {
		this.mAppId = appId;
	}

	public String getAuthCode() {
		return mAuthCode;
	}

	public void setAuthCode(String authCode) {
		this.mAuthCode = authCode;
	}

	public String getUuid() {
		return mUuid;
	}

	public void setUuid(String uuid) {
		this.mUuid = uuid;
	}

	public String getSsoParam() {
		return mSsoParam;
	}

	/**
	 * The log line carries only the tag and method name, never the value.
	 */
	public void setSsoParam(String ssoParam) {
		this.mSsoParam = ssoParam;
		WxLog.d(TAG, "setSsoParam");
	}

	public String getAuthUrl() {
		return mAuthUrl;
	}

	public void setAuthUrl(String authUrl) {
		this.mAuthUrl = authUrl;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		this.mToken = token;
	}

	public String getSessionId() {
		return mSessionId;
	}

	public void setSessionId(String mSessionId) {
		this.mSessionId = mSessionId;
	}

	public String getSecret() {
		return mSecret;
	}

	public void setSecret(String mSecret) {
		this.mSecret = mSecret;
	}

	public String getExtraData() {
		return mExtraData;
	}

	public void setExtraData(String mExtraData) {
		this.mExtraData = mExtraData;
	}

	/**
	 * Expects one of the CHANNEL_ constants; the value is stored as given, without a range check.
	 */
	public void setTCPChannelType(int type){
		mTCPChannelType = type;
	}
	
	public int getTCPChannelType(){
		return mTCPChannelType;
	}
	
	/**
	 * Zero means the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public int getAccountType() {
		return mAccountType;
	}

	public void setAccountType(int accountType) {
		this.mAccountType = accountType;
	}
	
	/**
	 * Prints only four fields and leaves out the password, token, secret and other credentials;
	 * for example, CHANNEL_AUTO (3) is shown as tcp because only CHANNEL_TCMS maps to tcms.
	 */
	public String toString(){
		return "mPwdType:" + mPwdType + " mAppId:" + mAppId +
			" mWxVersion:" + mWxVersion + " mTCPChannelType:" + ((mTCPChannelType == CHANNEL_TCMS) ? "tcms" : "tcp");
	}
}
