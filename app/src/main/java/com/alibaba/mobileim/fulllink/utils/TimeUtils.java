/*
 * Forwards the start-of-today and end-of-today millisecond timestamps from
 * com.alibaba.wxlib.util.TimeUtils under one local name.
 */
package com.alibaba.mobileim.fulllink.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TimeUtils {

	static {
		ReportUtil.addClassCallTime(-765687160);
	}

	public static long getCurDay0ClockInMillis(){
		return com.alibaba.wxlib.util.TimeUtils.getCurDay0ClockInMillis();
	}

	public static long getCurDay24ClockInMillis(){
		return com.alibaba.wxlib.util.TimeUtils.getCurDay24ClockInMillis();
	}
}
