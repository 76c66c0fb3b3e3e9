/*
 * Mutable holder for login settings: user id, password and its type, app key, timeout, channel and
 * server types, the auto-login flag, and extra attributes. The constructor lowercases the user id
 * and picks the server type from the app id. The setters store values as given, except that the
 * timeout setter ignores values below two minutes.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.login.YWPwdType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;
import java.util.Map;

/**
 * 登录参数对象
 *
 */
public class YWLoginParam {
    
    private static final String TAG = "YWLoginParam";
    

    /**
     * 2 minutes in milliseconds, which is 120000. It is both the default timeout and the lowest
     * value that setLoginTimeOut accepts.
     */
    private static final int MIN_TIMEOUT = 2 * 60 * 1000;
	private String mUserId;
	private String mpassword;
	private YWPwdType mPwdType = YWPwdType.yw;
	private long mLoginTimeOut = MIN_TIMEOUT;
	/**
	 * Defaults to 1 for both the TCP channel type and the server type; the constructor may change
	 * the server type to 0.
	 */
	private int mTcpChannelType = 1;
	private int mServerType = 1;
	private String mAppKey;
	private boolean mAutoLogin;
	/**
	 * Null unless setAttrs is called; getAttrs hands back this same map reference.
	 */
	private Map<String, String> mAttrs;

	static {
		ReportUtil.addClassCallTime(-442317814);
	}
    
	public YWLoginParam(String userId, String password, String appKey) {
		if(userId!=null){
		    // Locale.US keeps the lowercasing independent of the device locale; for example, "ABC"
		    // always becomes "abc".
		    this.mUserId = userId.toLowerCase(Locale.US);
		}else{
		    this.mUserId=userId;
		}
		this.mpassword = password;
        // App id 100 switches the server type to 0. The log runs before mAppKey is assigned, but
        // it prints only the channel and server types.
        if (YWChannel.getAppId() == 100) {
            mServerType = 0;// 旅行应用使用服务器类型0
            WxLog.d(TAG, "loginParam tripApp defalut mTcpChannelType="+mTcpChannelType+" mServerType="+mServerType);
        }
        this.mAppKey = appKey;
	}
	public static YWLoginParam createLoginParam(String userId, String password){
		return new YWLoginParam(userId, password, null);
	}
	public static YWLoginParam createLoginParam(String userId, String password, String appKey){
		return new YWLoginParam(userId, password, appKey);
	}
	

	public String getUserId() {
		return mUserId;
	}
	/**
	 * 设置用户id,注意账号是小写
	 * @param userId
	 */
	public void setUserId(String userId) {
		// Stores the id exactly as passed, without the lowercasing the constructor applies, so
		// callers must pass a lowercase id themselves.
		this.mUserId = userId;
	}
	
	public String getPassWord() {
		return mpassword;
	}
	/**
	 * 设置密码
	 * @param password
	 */
	public void setPassWord(String password) {
		this.mpassword = password;
	}
	/**
	 * 
	 * @param pwdType
	 * @see YWPwdType
	 */
	public void setPwdType(YWPwdType pwdType) {
		this.mPwdType = pwdType;
	}
	public YWPwdType getPwdType() {
		return mPwdType;
	}
	
	/**
	 * 设置编码方式
	 * @param tcpChannelType
	 */
	@Deprecated
	public void setTcpChannelType(int tcpChannelType) {
		this.mTcpChannelType = tcpChannelType;
	}
	public int getTcpChannelType() {
		return mTcpChannelType;
	}
	/**
	 * 登录超时时间  单位为milliSecond，最小设置时间为2分钟
	 */
	public long getLoginTimeOut() {
		return mLoginTimeOut;
	}
	public void setLoginTimeOut(long loginTimeOut) {
		// Values below the minimum are dropped silently: setLoginTimeOut(60000) keeps the previous
		// timeout, while 180000 replaces it.
		if (loginTimeOut < MIN_TIMEOUT) {
            return;
        }
		this.mLoginTimeOut = loginTimeOut;
	}
	/**
	 * 服务器类型
	 */
	public int getServerType() {
		return mServerType;
	}
	@Deprecated
	public void setServerType(int serverType) {
		this.mServerType = serverType;
	}
	/**
	 * 设置app key
	 * @param appKey
	 */
	public void setAppKey(String appKey) {
		this.mAppKey = appKey;
	}
	public String getAppKey() {
		return mAppKey;
	}
	
	/**
	 * 设置登录时是否自动登录
	 * @param autoLogin
	 */
	public void setAutoLogin(boolean autoLogin) {
		this.mAutoLogin = autoLogin;
	}
	/**
	 * 判断是否自动登录类型
	 */
	public boolean isAutoLogin() {
		return mAutoLogin;
	}
	/**
	 * 获取附加属性
	 */
	public Map<String, String> getAttrs() {
		return mAttrs;
	}
	public void setAttrs(Map<String, String> attrs) {
		this.mAttrs = attrs;
	}
	
	
}
