/*
 * Static pass-throughs: the session id comes from LoginHelper, and cookie injection goes to
 * CookieInjector's shared instance.
 */
package com.alibaba.wireless.v5.wingnative.common.util;

import com.alibaba.wireless.cookie.CookieInjector;

public class SessionHelper {

	/**
	 * Reads the same sid as LoginHelper.
	 */
	public static String getSid() {
		return LoginHelper.getSid();
	}

	public static void injectCookie() {
		CookieInjector.getInstance().injectorCookie();
	}
}
