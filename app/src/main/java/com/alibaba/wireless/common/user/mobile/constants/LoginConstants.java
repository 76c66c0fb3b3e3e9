/*
 * Shared constants for the login module: event names, parameter keys, a separator and numeric
 * event and business codes.
 */
package com.alibaba.wireless.common.user.mobile.constants;

public class LoginConstants {

	// 退出登录
	public static final String EVENT_LOGOUT = "LOGOUT";
	// SessionInvalid
	public static final String EVENT_SESSION_INVALID = "SESSION_INVALID";
	/**
	 * A fully qualified key, unlike the short keys used elsewhere in this class.
	 */
	public static final String REFRESH_COOKIES_FIRST = "com.taobao.tao.login.REFRESH_COOKIES_FIRST";

	/**
	 * BrowserReferer设置的key名字
	 */
	public static final String BROWSER_REF_URL = "browserRefUrl";

	public static final String SHOW_TOAST = "showToast";

	/**
	 * 填充用户名key值
	 */
	public static final String FILL_USERNAME = "fillname";

	/**
	 * SSO_CONFIRM_UI 配置
	 */
	public static final String SSO_CONFIRM_NEEDUI = "sso_confirm_needui";

	/**
	 * Mtop API referenced.
	 */
	public static final String MTOP_API_REFERENCE = "apiReferer";
	/**
	 * The value above matches the apiReferer field name in ComTaobaoMtopLoginAutoLoginRequest.
	 */
	public static final int MTOP_BIZ_CODE = 94;

	public static final String SEPERATOR = ",";

	public final static int EventID_SSO_EXCEPTION = 21007;

	public final static int EventID_HTTPS_DEGRADE = 21008;

}
