/*
 * Host hook, built by reflection in H5Resolver, for H5 activity checks and top URL.
 */
package com.alipay.mobile.columbus.adapter;

import android.app.Activity;

/**
 * h5接口适配类
 */
public interface H5Adapter {
	boolean isH5Activity(Activity activity);
	String getTopUrl();
}
