/*
 * Owns the one SdkBaseInfo object whose fields fill the shared columns of every log line, and
 * offers setters for them. getSdkBaseInfo returns that same field object, so values set later
 * appear in every line formatted afterward.
 */
package com.alibaba.tcms.track;

import android.content.Context;

import com.alibaba.tcms.network.CommuType;
import com.alibaba.wxlib.util.ApplicationBuildInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 日志基本
 */
public class SdkBaseInfoHelper {
	private static SdkBaseInfoHelper baseInfoHelper;

	private final SdkBaseInfo sdkBaseInfo = new SdkBaseInfo();

	static {
		ReportUtil.addClassCallTime(2093159562);
		baseInfoHelper = new SdkBaseInfoHelper();
	}

	private SdkBaseInfoHelper() {
	}

	public static SdkBaseInfoHelper getInstance() {
		return baseInfoHelper;
	}
	
	public SdkBaseInfo getSdkBaseInfo() {
		return sdkBaseInfo;
	}

	public void setAppKey(String appKey) {
		this.sdkBaseInfo.appKey = appKey;
	}

	public void setDeviceId(String deviceId) {
		this.sdkBaseInfo.deviceId = deviceId;
	}

	public void setAppInfo(Context context) {
		// Stores the package name, not the visible app label.
		this.sdkBaseInfo.appName = context.getPackageName();
		this.sdkBaseInfo.appVersion = ApplicationBuildInfo.getAppVersionName();
	}
	
	public void setTTID(String ttid) {
		this.sdkBaseInfo.ttid = ttid;
	}
	
	public void setNetwork(CommuType commuType) {
		// Only the type string is kept. commuType must not be null.
		this.sdkBaseInfo.access = commuType.getType();
	}
}
