/*
 * Converts between pixel and sp sizes using the application's scaledDensity.
 */
package com.alibaba.wireless.share.util;

import android.content.Context;

import com.alibaba.wireless.util.AppUtil;

public class FontSizeUtil {

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public static int px2sp(int pxValue) {
		Context mContext = AppUtil.getApplication();
		float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before truncating rounds positive results to the nearest integer: 30 px at
		// scaledDensity 3.0 gives 10.5, which truncates to 10.
		return (int) ((double) pxValue / fontScale + 0.5);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	 */
	public static int sp2px(int spValue) {
		Context mContext = AppUtil.getApplication();
		float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
		// Example: 14 sp at scaledDensity 2.75 gives 38.5 + 0.5 = 39.0, which returns 39.
		return (int) ((double) spValue * fontScale + 0.5);
	}
}
