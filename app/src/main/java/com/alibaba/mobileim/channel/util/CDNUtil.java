/*
 * Decides whether a URL points at a CDN image host by substring matching against a fixed list of
 * host names.
 */
package com.alibaba.mobileim.channel.util;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CDNUtil {
	static {
		ReportUtil.addClassCallTime(1290986966);
	}

	public static boolean isCDNUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// A URL containing both this content-page address and "tmwxmycontent" is rejected even if
		// it also contains a listed host.
		if (url.contains("https://content.tmall.com/wow/pegasus")
				&& url.contains("tmwxmycontent")) {
			return false;
		}
		String[] keys = {"daily.taobaocdn.net", "img.taobaocdn.net",
				"taobaocdn.com", "tbcdn.cn", "alicdn.com",
				"config-vip.taobaocdn.net", "wwimg.alicdn.com"};
		for (String key : keys) {
			// Matching is by plain substring, so a host name that appears anywhere in the URL,
			// including its query, counts as a match.
			if (url.contains(key)) {
				return true;
			}
		}
		return false;
	}
}
