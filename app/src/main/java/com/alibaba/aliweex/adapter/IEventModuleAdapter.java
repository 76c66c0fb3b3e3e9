/*
 * Contract for opening a URL string from an Android context.
 */
package com.alibaba.aliweex.adapter;

import android.content.Context;

public interface IEventModuleAdapter {
	void openURL(Context context, String url);
}
