package com.alipay.mobile.columbus.adapter;

import android.app.Activity;

/**
 * CommonResolver passes this interface's full name to ReflectUtil.newInstance once.
 */
public interface CommonAdapter {
	Activity getTopActivity();
}
