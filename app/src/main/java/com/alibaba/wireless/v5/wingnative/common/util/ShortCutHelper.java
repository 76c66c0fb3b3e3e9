/*
 * Wraps the UIUtil shortcut call so that any exception it throws is caught and dropped; callers
 * get no result or error back.
 */
package com.alibaba.wireless.v5.wingnative.common.util;

import android.content.Context;

import com.alibaba.wireless.v5.util.UIUtil;

public class ShortCutHelper {

	/**
	 * 隐藏构造函数
	 */
	private ShortCutHelper() {
	}

	public static void createShortCut2Desktop(Context context, String iconURL, String title, String targetURL) {
		try {
			UIUtil.createShortCut(context, iconURL, title, targetURL);
		} catch (Exception e) {

		}
	}
}
