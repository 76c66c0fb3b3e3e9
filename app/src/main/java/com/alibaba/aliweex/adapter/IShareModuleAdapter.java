/*
 * Contract for sharing a content string, with a JSCallback for the script side.
 */
package com.alibaba.aliweex.adapter;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

public interface IShareModuleAdapter {
	 public void doShare(Context context, String shareContent, JSCallback jsCallback);

}
