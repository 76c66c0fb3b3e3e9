/*
 * Static accessors that persist auto-login data through two stores: IMPrefsTools preferences and
 * WXSecurityStoreWrapper. The user id goes to preferences first, while tokens go to the security
 * store first. In both cases the other store is written only when the first write reports failure.
 * Reads check the same primary store and fall back to the other when the result is null or empty.
 * Appkey, password type, account type, app id and the logout flag use preferences only.
 */
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.WXSecurityStoreWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMAutoLoginInfoStoreUtil {
	static {
		ReportUtil.addClassCallTime(1626258378);
	}

	/**
	 * Values accepted by setAccounntType(); getAccountType() returns 0 when nothing was saved.
	 */
	public static long ACCOUNT_TYPE_TAOBAO=1;
	public static long ACCOUNT_TYPE_OPENIM=2;
	private static final String LOGIN_USER_ID = "_login_user_id";
	private static final String LOGIN_TOKEN = "_login_token";
	private static final String APPKEY = "_appkey";
	private static final String PWD_TYPE = "_pwd_type";
	private static final String ACCOUNT_TYPE = "_account_type";
	/**
	 * One key holds either LOGIN_FLAG or LOGOUT_FLAG.
	 */
	private static final String HAS_LOUGOUT = "_HAS_LOUGOUT_";
	private static final String LOGIN_FLAG = "login";
	private static final String LOGOUT_FLAG = "logout";
	private static final String APPID = "_appid";

	public static void setLoginUserId(String loginUserId) {
		boolean succ = IMPrefsTools.setStringPrefs(IMChannel.getApplication(),
				LOGIN_USER_ID, loginUserId);
		// The security store is used only when the preferences write fails.
		if(!succ){
			WXSecurityStoreWrapper.putString(LOGIN_USER_ID, loginUserId);
		}
	}

	public static String getLoginUserId() {
		String userId =  IMPrefsTools.getStringPrefs(IMChannel.getApplication(),
				LOGIN_USER_ID);
		// An empty string counts as missing, so a cleared preference still falls through to the
		// security store.
		if ("".equals(userId) || userId == null) {
			userId = WXSecurityStoreWrapper.getString(LOGIN_USER_ID);
		}
		return userId;
	}

	public static void setLoginToken(String loginToken) {
		boolean succ = WXSecurityStoreWrapper.putString(LOGIN_TOKEN, loginToken);
		// Preferences are a fallback for tokens, the reverse of the user-id order.
		if(!succ){
			IMPrefsTools.setStringPrefs(IMChannel.getApplication(), LOGIN_TOKEN,
					loginToken);
		}
	}

	public static String getLoginToken() {
		String loginToken = WXSecurityStoreWrapper.getString(LOGIN_TOKEN);
		if ("".equals(loginToken) || loginToken == null) {
			loginToken = IMPrefsTools.getStringPrefs(
					IMChannel.getApplication(), LOGIN_TOKEN);
		}
		return loginToken;
	}
	
	public static void setLoginToken(String userId,String loginToken) {
		// Per-user tokens use the key LOGIN_TOKEN followed by the user id; for example, user "abc"
		// is stored under "_login_tokenabc".
		boolean succ = WXSecurityStoreWrapper.putString(LOGIN_TOKEN+userId, loginToken);
		if(!succ){
			IMPrefsTools.setStringPrefs(IMChannel.getApplication(), LOGIN_TOKEN +userId,
					loginToken);
		}
	}

	public static String getLoginToken(String userId) {
		String loginToken = WXSecurityStoreWrapper.getString(LOGIN_TOKEN+userId);
		if ("".equals(loginToken) || loginToken == null) {
			loginToken = IMPrefsTools.getStringPrefs(
					IMChannel.getApplication(), LOGIN_TOKEN+userId);
		}
		return loginToken;
	}

	public static void clearLoginToken() {
		boolean succ = WXSecurityStoreWrapper.removeString(LOGIN_TOKEN);
		// If removal from the security store fails, the preference is blanked instead.
		// getLoginToken() treats the blank value as missing.
		if(!succ){
			IMPrefsTools.setStringPrefs(IMChannel.getApplication(), LOGIN_TOKEN,
					"");
		}
	}

	public static void clearLoginToken(String userId) {
		boolean succ =WXSecurityStoreWrapper.removeString(LOGIN_TOKEN + userId);
		if(!succ){
			IMPrefsTools.setStringPrefs(IMChannel.getApplication(), LOGIN_TOKEN + userId,
					"");
		}
	}

	public static void setAppkey(String appkey) {
		IMPrefsTools.setStringPrefs(IMChannel.getApplication(), APPKEY, appkey);
	}

	public static String getAppkey() {
		return IMPrefsTools.getStringPrefs(IMChannel.getApplication(), APPKEY);
	}
	
	public static void setPwdType(int pwdType) {
		IMPrefsTools.setIntPrefs(IMChannel.getApplication(), PWD_TYPE, pwdType);
	}

	public static int getPwdType() {
		// Returns -1 when no password type has been saved.
		return IMPrefsTools.getIntPrefs(IMChannel.getApplication(), PWD_TYPE, -1);
	}

	public static void setHasLogout() {
		IMPrefsTools.setStringPrefs(IMChannel.getApplication(), HAS_LOUGOUT,
				LOGOUT_FLAG);
	}
	public static void setHasLogined() {
		IMPrefsTools.setStringPrefs(IMChannel.getApplication(), HAS_LOUGOUT,
				LOGIN_FLAG);
	}
	

	public static boolean getHasLogout() {
		String flag = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), HAS_LOUGOUT);
		// Returns true only after setHasLogout(); it is false after setHasLogined() and false when
		// nothing is stored.
		if (LOGOUT_FLAG.equals(flag)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 账号类型,如ACCOUNT_TYPE_TAOBAO、ACCOUNT_TYPE_OPENIM
	 */
	public static void setAccounntType(long accountType){
		IMPrefsTools.setLongPrefs(IMChannel.getApplication(),
				ACCOUNT_TYPE, accountType);
	}
	/**
	 * 账号类型,未保存时为0
	 */
	public static long getAccountType(){
		return IMPrefsTools.getLongPrefs(
				IMChannel.getApplication(),
				ACCOUNT_TYPE, 0);
	}
	public static void setAppId(int appId) {
		// The int is widened and stored under a long preference, which getAppId() reads back and
		// narrows; the default is 0.
		IMPrefsTools.setLongPrefs(IMChannel.getApplication(),
				APPID, appId);
	}
	
	public static int getAppId() {
		return (int)IMPrefsTools.getLongPrefs(
				IMChannel.getApplication(),
				APPID, 0);
	}
}
