/*
 * Two checks: whether a user id equals the running application's wxsdk_root string resource, and
 * whether SysUtil.sAPPID is 1 or 2.
 */
package com.alibaba.util;

import android.text.TextUtils;

import com.alibaba.mobileim.sdk.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BizUtils {
	static {
		ReportUtil.addClassCallTime(1532313450);
	}

	public static boolean isXWRobot(String touserId) {
		if (TextUtils.equals(touserId, SysUtil
				.getApplication().getString(R.string.wxsdk_root))) {
			return true;
		}
		return false;
	}


	public static boolean isShowXWRobot() {
		if (SysUtil.sAPPID == 2 || SysUtil.sAPPID == 1) {
			return true;
		}
		return false;
	}
}
