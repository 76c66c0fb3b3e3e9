/*
 * Carries one client's registration: package name, app key, a fixed client priority, an optional
 * priority set by the service, a disable flag, the registration time and a call count. It can be
 * written out as JSON. getPriority lets the service priority, when present, override the client
 * one.
 */
package com.alibaba.tcms.client;

import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientRegInfo {
	public static final String DISABLE_FIELD = "disable";

	public static final String CLIENT_PRIORITY_FIELD = "clientPriority";
	public static final String SERVICE_PRIORITY_FIELD = "servicePriority";
	public static final String APP_KEY = "appKey";

	private static final String TAG = "ClientRegInfo";
	/**
	 * Set when the object is constructed, in epoch milliseconds.
	 */
	public Long regTime = System.currentTimeMillis();
	public static final String REG_TIME_FIELD = "regTime";
	public static final String CALL_COUNT = "callCount";

	public String appname;
	public String appKey;
	public int clientPriority; // 客户端中写死
	public Integer servicePriority;
	/**
	 * A byte, so counting past 127 wraps to negative values.
	 */
	public byte callCount = 0;

	static {
		ReportUtil.addClassCallTime(38035756);
	}

	/**
	 * Example: servicePriority null and clientPriority 5 gives 5; servicePriority 2 gives 2
	 * whatever clientPriority is.
	 */
	public int getPriority() {
		if (servicePriority != null) {
			return servicePriority.intValue();
		}

		return clientPriority;
	}

	public boolean disable;

	public boolean isDisable() {
		return disable;
	}

	/**
	 * appname is never written, and servicePriority and appKey are written only when non-null.
	 */
	@Override
	public String toString() {
		JSONObject jo = new JSONObject();
		try {
			jo.put(DISABLE_FIELD, disable);
			jo.put(CLIENT_PRIORITY_FIELD, clientPriority);
			if (servicePriority != null) {
				jo.put(SERVICE_PRIORITY_FIELD, servicePriority);
			}
			if (appKey != null) {
				jo.put(APP_KEY, appKey);
			}
			jo.put(REG_TIME_FIELD, regTime);
			jo.put(CALL_COUNT, callCount);
		} catch (JSONException e) {
			PushLog.e(TAG, e);
		}

		return jo.toString();
	}
}
