package com.alipay.mobile.columbus.adapter;

import android.app.Activity;

/**
 * CommonResolver passes this interface's full name to ReflectUtil.newInstance once.
 */
public interface CommonAdapter {
	Activity getTopActivity();

	/** The id of the tiny app on top; a host that runs no tiny apps has none (null). */
	default String getTopRunningAppId() {
		return null;
	}

	/** The name of the tiny app on top; a host that runs no tiny apps has none (null). */
	default String getTopRunningAppName() {
		return null;
	}
}
