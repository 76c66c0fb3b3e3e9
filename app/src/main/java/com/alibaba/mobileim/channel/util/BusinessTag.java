/*
 * Event tag constants built by appending a suffix to MESSAGE, giving "@MESSAGE@RECEIVE" and
 * "@MESSAGE@SEND".
 */
package com.alibaba.mobileim.channel.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class BusinessTag {

	//tag
	public static final String MESSAGE = "@MESSAGE";
	//事件
	public static final String RECEIVE_MSG = MESSAGE+"@RECEIVE";
	public static final String SEND_MSG = MESSAGE+"@SEND";

	static {
		ReportUtil.addClassCallTime(-1614481343);
	}
}
