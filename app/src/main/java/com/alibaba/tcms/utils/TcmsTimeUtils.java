/*
 * Returns the device clock corrected by TCMSService's shared offset sServerTimeOffset, in seconds
 * or milliseconds; a non-positive corrected value falls back to the raw clock.
 */
package com.alibaba.tcms.utils;

import com.alibaba.tcms.service.TCMSService;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TcmsTimeUtils {

	static {
		ReportUtil.addClassCallTime(-1346197128);
	}

	/**
	 * 返回服务器校准的时间, 单位为秒
	 * 
	 * @return 返回统一后的时间戳, 单位为秒
	 */
	public static long getServerTimeInSec() {
		long systemTime = System.currentTimeMillis()
				+ TCMSService.sServerTimeOffset;
		if (systemTime > 0L) {
			// Integer division truncates: 1,999,999 ms gives 1,999 s.
			return systemTime / 1000;
		} else {
			return System.currentTimeMillis() / 1000;
		}
	}

	public static long getServerTimeInMillis() {
		long systemTime = System.currentTimeMillis()
				+ TCMSService.sServerTimeOffset;
		if (systemTime > 0L) {
			return systemTime;
		} else {
			return System.currentTimeMillis();
		}
	}

}
