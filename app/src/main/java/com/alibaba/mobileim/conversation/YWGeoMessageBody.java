/*
 * Abstract location message body giving an address string plus latitude and longitude as doubles.
 */
package com.alibaba.mobileim.conversation;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class YWGeoMessageBody extends YWMessageBody {

	static {
		ReportUtil.addClassCallTime(402297434);
	}
	
	public abstract String getAddress();

	public abstract double getLatitude();

	public abstract double getLongitude();
}
