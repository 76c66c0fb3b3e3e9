/*
 * Holds one call's parameters (two strings, an app key, a flag, a GCM token and an optional device
 * token) and turns them into a flat JSON string and back. toString and parse use the same key
 * constants, so a key renamed for one must be renamed for the other. On parse, an absent key
 * leaves the field at its default: "" for the strings, false for the flag, null for the rest.
 */
package com.alibaba.tcms.action.param;

import com.alibaba.tcms.DeviceToken;
import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class CallTcmsParam {
	private final static String KEY_STR1 = "str1";
	private final static String KEY_STR2 = "str2";
	private final static String KEY_TOKENS = "tokensKey";
	private final static String APPKEY = "appKey";
	private final static String KEY_BOOL1 = "bool1";
	private final static String GCM_TOKEN = "gcm_token";

	public String str1 = "";
	public String str2 = "";
	public String appKey;
	public DeviceToken token;
	public Boolean bool1 = false;
	public String gcmToken;

	static {
		ReportUtil.addClassCallTime(971388344);
	}

	public CallTcmsParam() {

	}

	public CallTcmsParam(String appkey_) {
		appKey = appkey_;
	}

	@Override
	public String toString() {
		JSONObject jo = new JSONObject();
		try {
			jo.put(KEY_STR1, str1);
			jo.put(KEY_STR2, str2);
			jo.put(APPKEY, appKey);
			jo.put(KEY_BOOL1, bool1);
			jo.put(GCM_TOKEN, gcmToken);
			// The token is nested as its own object with cert, type and value keys, the same keys
			// parse looks for. With no token, the tokensKey entry is left out.
			if (token != null) {
				JSONObject tjo = new JSONObject();
				tjo.put("cert", token.getCert());
				tjo.put("type", token.getType());
				tjo.put("value", token.getValue());
				jo.put(KEY_TOKENS, tjo);
			}
		} catch (Exception e) {
			PushLog.e("TagParam", e);
		}

		return jo.toString();

	}

	/**
	 * Returns null when the JSONObject constructor throws, since ret is not yet assigned then. A
	 * failure after that, such as a tokensKey value that is not an object, returns ret with only
	 * the earlier fields set.
	 */
	public static CallTcmsParam parse(String jsonStr) {
		CallTcmsParam ret = null;
		try {
			JSONObject jo = new JSONObject(jsonStr);
			ret = new CallTcmsParam();
			if (jo.has(APPKEY)) {
				ret.appKey = jo.getString(APPKEY);
			}
			if (jo.has(KEY_STR1)) {
				ret.str1 = jo.getString(KEY_STR1);
			}
			if (jo.has(KEY_STR2)) {
				ret.str2 = jo.getString(KEY_STR2);
			}
			if (jo.has(KEY_BOOL1)) {
				ret.bool1 = jo.getBoolean(KEY_BOOL1);
			}
			if (jo.has(GCM_TOKEN)) {
				ret.gcmToken = jo.getString(GCM_TOKEN);
			}
			if (jo.has(KEY_TOKENS)) {
				JSONObject tljo = jo.getJSONObject(KEY_TOKENS);
				DeviceToken dt = new DeviceToken();
				if (tljo.has("cert")) {
					dt.setCert(tljo.getString("cert"));
				}
				if (tljo.has("type")) {
					dt.setType(tljo.getInt("type"));
				}
				if (tljo.has("value")) {
					dt.setValue(tljo.getString("value"));
				}
				ret.token = dt;
			}
		} catch (Exception e) {
			// a partly parsed result is still returned
		}

		return ret;
	}
}
