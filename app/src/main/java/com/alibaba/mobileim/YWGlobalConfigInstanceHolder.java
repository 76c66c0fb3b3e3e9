/*
 * Holds one shared YWSDKGlobalConfig in a public static field that starts as null and is read and
 * written directly.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

/** 
 * 该类主要持有YWSDKGlobalConfig 实例
 */
public class YWGlobalConfigInstanceHolder {
	public static YWSDKGlobalConfig instance;

	static {
		ReportUtil.addClassCallTime(-331150292);
	}
}
