/*
 * Rewrites a page URL for rendering: a URL under the mellerel host is moved under TARGET_HOST,
 * plural segments become singular, and the result is logged and returned.
 */
package com.alibaba.wireless.v5.wingnative.common.util;

import android.text.TextUtils;
import android.util.Log;

public class RenderUrlHelper {

	/**
	 * 隐藏构造函数
	 */
	private RenderUrlHelper() {
	}

	public static final String TARGET_HOST = "http://renders.1688.com";

	/**
	 * Null or empty input throws NullPointerException. Each replacement changes every occurrence,
	 * so "/pages/a/modules/b" yields "/page/a/module/b".
	 */
	public static String convertUrlWithUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			String remoteURL = url;
			if (remoteURL.startsWith("http://mellerel.m.1688.com")) {
				// 25 is the length of the prefix checked above, so "/page/x.html" after it becomes
				// TARGET_HOST + "/mellerel/page/x.html".
				remoteURL = TARGET_HOST + "/mellerel" + remoteURL.substring(25);
			}
			if (remoteURL.contains("/pages/")) {
				remoteURL = remoteURL.replace("/pages/", "/page/");
			}
			if (remoteURL.contains("/modules/")) {
				remoteURL = remoteURL.replace("/modules/", "/module/");
			}
			Log.d("wn_debug", "remoteURL-->" + remoteURL);
			return remoteURL;
		} else {
			throw new NullPointerException("url is null");
		}
	}
}
