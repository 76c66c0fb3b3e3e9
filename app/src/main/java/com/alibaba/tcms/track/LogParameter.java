/*
 * Holds one track event's values and formats them as a single pipe-delimited log line. toString
 * joins the shared SDK info, the push version, the service time and the event fields in a fixed
 * column order. getArgsStr flattens the extra properties into one column.
 */
package com.alibaba.tcms.track;

import android.text.TextUtils;

import com.alibaba.tcms.PushVersionWrapper;
import com.alibaba.tcms.TCMPushIO;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Properties;
import java.util.Set;

/**
 * 记录日志
 */
public class LogParameter {
	private static final int LOG_VERSION = 1;
	
	/**
	 * Written before the first column and after every column, so the 20 columns give 21
	 * separators.
	 */
	private static final String LOG_SPLIT = "|";
	
	private SdkBaseInfo sdkBaseInfo;

	private String eventId;

	private String page;

	private String arg1;

	private String arg2;

	private String arg3;
	
	private String appkey;
	
	private String crashString;

	private Properties args = new Properties();
	
	static {
		ReportUtil.addClassCallTime(1089774818);
	}
	
	public LogParameter(
			SdkBaseInfo sdkBaseInfo, 
			String eventId, 
			String page, 
			String arg1,
			String arg2, 
			String arg3,
			Properties args,
			String crashString,
			String appKey) {
		
		this.sdkBaseInfo = sdkBaseInfo;
		this.eventId = eventId;
		this.page = page;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
		this.args = args;
		this.appkey = appKey;
		this.crashString = crashString;
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(LOG_SPLIT);

		// Array order fixes each column's position. A null or empty value still leaves its
		// separator, so an all-empty event prints only separators. The service time is divided by
		// 1000 with integer division, so 1234567 becomes 1234. The first app key column falls back
		// to sdkBaseInfo.appKey when appkey is empty, and the next column always holds
		// sdkBaseInfo.appKey.
		String[] params = new String[] {
				LOG_VERSION + "",
				PushVersionWrapper.getTcmsVersion() + "",
				TCMPushIO.getInstance().getServiceTime() / 1000L + "",
				sdkBaseInfo.deviceId,
				sdkBaseInfo.ip, 
				sdkBaseInfo.carrier, 
				sdkBaseInfo.access,
				sdkBaseInfo.accessSubtype, 
				TextUtils.isEmpty(appkey) ? sdkBaseInfo.appKey : appkey, 
				sdkBaseInfo.appKey,
				sdkBaseInfo.appName, 
				sdkBaseInfo.appVersion, 
				sdkBaseInfo.ttid, 
				eventId, 
				page, 
				arg1, 
				arg2,
				arg3, 
				getArgsStr(),
				crashString
		};

		for (String str : params) {
			if (!TextUtils.isEmpty(str)) {
				stringBuilder.append(str);
			}
			stringBuilder.append(LOG_SPLIT);
		}

		return stringBuilder.toString();
	}
	
	private String getArgsStr() {
		StringBuilder stringBuilder = new StringBuilder();
		// A null or empty Properties gives an empty string, which leaves the args column blank.
		if (args == null || args.isEmpty()) {
			return stringBuilder.toString();
		}
		
		Set<Object> keys = args.keySet();
		int len = keys.size();
		int count = 0;
		// All keys must be Strings for this cast to work. They are visited in the Properties
		// table's iteration order, not in insertion order.
		for (String key : (Set<String>) (Set<?>) keys) {
			String value = this.args.getProperty(key);
			stringBuilder.append(key);
			stringBuilder.append(":");
			stringBuilder.append(value);
			count++;
			// The comma goes only between pairs, so {a=1, b=2} prints as "a:1,b:2" or "b:2,a:1".
			if (count < len) {
				stringBuilder.append(",");
			}
		}
		return stringBuilder.toString();
	}
}
