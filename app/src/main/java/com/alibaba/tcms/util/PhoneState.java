/*
 * Process-wide singleton that holds the Application and its PowerManager. setApplication takes
 * effect only on its first call, and getInactive returns 0 on every call.
 */
package com.alibaba.tcms.util;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PhoneState {
	static {
		ReportUtil.addClassCallTime(1131746551);
	}

	private static PowerManager sPowerMgr;
	private static PhoneState sPhoneState = new PhoneState();
	private static final String TAG = "PhoneState";
	private static Application sApp = null;

	/**
	 * 获取实例。
	 * 
	 * @return PhoneState 实例
	 */
	public static PhoneState getInstance() {
		return sPhoneState;
	}

	/**
	 * 设置app应用。
	 * 
	 * @param app
	 *            : Application
	 */
	public void setApplication(final Application app) {
		// Later calls are ignored even with a different Application, so the first caller fixes
		// both sApp and sPowerMgr.
		if (sApp != null) {
			return;
		}
		if (sApp == null) {
			sApp = app;
		}
		if (sPowerMgr == null) {
			sPowerMgr = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
		}
	}

	/**
	 * 获取手机待机时长。
	 * 
	 * @return 手机待机时长
	 */
	public int getInactive() {
		return 0;
	}

	

}
