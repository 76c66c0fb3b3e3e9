/*
 * Reports whether the app runs in debug mode through Global.isDebug.
 */
package com.taobao.weapp.utils;

import com.alibaba.wireless.core.util.Global;

public class ConfigUtils {
	public static boolean isApkDebugable() {
		return Global.isDebug();
	}
}
