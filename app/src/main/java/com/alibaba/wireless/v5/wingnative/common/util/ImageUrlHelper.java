package com.alibaba.wireless.v5.wingnative.common.util;

import android.text.TextUtils;

public class ImageUrlHelper {

	/**
	 * 隐藏构造函数
	 */
	private ImageUrlHelper() {
	}

	/**
	 * Null or empty url returns unchanged; a url without "http" gets "http:" prefixed.
	 */
	public static String createTargetUrlWithUrl(String url, boolean withAppendHost) {
		return TextUtils.isEmpty(url) ? url : (withAppendHost ? "http://img.china.alibaba.com" + url
				: (url.startsWith("http") ? url : "http:" + url));
	}
}
