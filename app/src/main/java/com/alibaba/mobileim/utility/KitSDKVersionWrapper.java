/*
 * Static getters that return the KitSDKVersion constants unchanged. KitCheckVersion calls
 * getVersion to compare the kit version with the expected one.
 */
package com.alibaba.mobileim.utility;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * kit SDK版本信息
 */
public class KitSDKVersionWrapper {

	static {
		ReportUtil.addClassCallTime(270619594);
	}
	
	/***
	 * 获取sdk版本信息
	 */
	public static String getVersion(){
		return KitSDKVersion.VERSION;
	}
	
	/**
	 * 获取branch信息
	 */
	public static String getBranchInfo(){
		return KitSDKVersion.GIT_BRANCH;
	}
	
	/**
	 * 当前版本的commitid
	 */
	public static String getCommintInfo(){
		return KitSDKVersion.GIT_COMMIT;
	}
}
