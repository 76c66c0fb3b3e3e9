/*
 * Static front for an optional CommonAdapter, built by reflection when the class loads. Each
 * method forwards to that adapter and returns null when none could be created, so callers must
 * handle a null top activity or app.
 */
package com.alipay.mobile.columbus.common;

import android.app.Activity;

import com.alipay.mobile.columbus.adapter.CommonAdapter;

/**
 * Activity扩展适配类
 */
public class CommonResolver {
	/**
	 * Created only once, when the class is first loaded.
	 */
	private static CommonAdapter commonAdapter = (CommonAdapter) ReflectUtil.newInstance(CommonAdapter.class.getName());
	public static Activity getTopActivity() {
		return commonAdapter == null ? null : commonAdapter.getTopActivity();
	}

	public static String getTopRunningAppId() {
		return commonAdapter == null ? null : commonAdapter.getTopRunningAppId();
	}

	public static String getTopRunningAppName() {
		return commonAdapter == null ? null : commonAdapter.getTopRunningAppName();
	}
}
