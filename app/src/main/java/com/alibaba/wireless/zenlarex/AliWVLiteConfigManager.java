/*
 * Loads two Orange namespaces, the URL whitelist and the API authorization list, into their
 * singletons. This happens at startup and again whenever Orange reports a change to either.
 * initConfig registers the listener and then reads both namespaces once, so current values apply
 * without waiting for a notification.
 */
package com.alibaba.wireless.zenlarex;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfigImpl;

public class AliWVLiteConfigManager {
	private static final String NS_URL_WHITE_LIST = "1688_zenlarex_lite_url_white_list";
	private static final String NS_API_AUTH_CONFIG = "1688_zenlarex_lite_api_auth_config";
	public static final String TAG = "AliWVLiteConfigManager";

	public static void initConfig() {
		OrangeConfigImpl.getInstance().registerListener(
				new String[]{NS_URL_WHITE_LIST, NS_API_AUTH_CONFIG},
				(configNamespace, map) -> {
					// Namespace names compare case-insensitively, and a change reloads only the
					// namespace that changed.
					if (NS_URL_WHITE_LIST.equalsIgnoreCase(configNamespace)) {
						updateUrlWhiteListConfig();
					} else if (NS_API_AUTH_CONFIG.equalsIgnoreCase(configNamespace)) {
						updateApiAuthListConfig();
					}
				}, false);

		updateUrlWhiteListConfig();
		updateApiAuthListConfig();
	}

	private static void updateUrlWhiteListConfig() {
		String data = OrangeConfigImpl.getInstance().getCustomConfig(NS_URL_WHITE_LIST, "{}");
		if (null == data) {
			return;
		}
		JSONObject object = JSON.parseObject(data);
		// An empty object skips the update, leaving the current whitelist as it is.
		if (null == object || object.isEmpty()) {
			return;
		}

		AliWVLiteUrlWhiteList.getInstance().update(object);
	}

	private static void updateApiAuthListConfig() {
		String data = OrangeConfigImpl.getInstance().getCustomConfig(NS_API_AUTH_CONFIG, "[]");
		if (null == data) {
			return;
		}
		try {
			JSONArray array = JSON.parseArray(data);
			// An empty array returns before update, so the existing rules stay rather than being
			// cleared. Malformed JSON is logged and also leaves them unchanged.
			if (null == array || array.isEmpty()) {
				return;
			}
			AliWVLiteApiAuthList.getInstance().update(array);
		} catch (JSONException e) {
			Log.e(TAG, "updateApiAuthListConfig error: " + e.getMessage());
		}
	}
}
