/*
 * Keeps degrade switches per key, either as booleans or as JSON objects, in the
 * "cashier_sync_degrade" preferences, with one in-memory map per kind in front. Setters write both
 * the preference and the map. Readers check the map first, then load from preferences and cache
 * what they read, so a preference changed elsewhere later is not seen. All methods synchronize on
 * the class.
 */
package com.alipay.android.msp.framework.drm;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.framework.storage.PrefUtils;
import com.alipay.android.msp.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public final class DrmCompat {
	public final static String KEY_MSP_SWITCH_DEGRADE = "mspSwitchDegrade";
	private static Map<String, Boolean> sCache=new HashMap<String, Boolean>();
	private static Map<String, JSONObject> sCacheObj=new HashMap<String, JSONObject>();

	public static synchronized void setDegrade(String key, int rate) {
		LogUtil.record(2, "DrmCompat::setDegrade", key, "degrade=" + rate);
		if (TextUtils.isEmpty(key)) {
			return;
		}

		// Rolls once per call: an integer from 0 to 99 below rate means degrade. So rate 30
		// degrades about 30% of the time, 0 never does, and 100 always does.
		boolean degrade = ((int) (Math.random() * 100) < rate);

		PrefUtils.putBoolean("cashier_sync_degrade", key, degrade);
		sCache.put(key, degrade);
	}
	
	public static synchronized void setDegrade(String key, JSONObject object) {
		LogUtil.record(2, "DrmCompat::setDegrade", key, "content=" + object);
		if (TextUtils.isEmpty(key)) {
			return;
		}

		PrefUtils.putString("cashier_sync_degrade", key, object.toJSONString());
		sCacheObj.put(key, object);
	}
	
	/**
	 * 检查DRM降级配置，不存在时取默认值
	 * @param key 开关项
	 * @param defaultValue 默认值
	 */
	public static synchronized boolean isDegrade(String key, boolean defaultValue) {
		if(TextUtils.isEmpty(key)) {
			return defaultValue;
		}
		
		// A cached value, including one set by setDegrade, is returned without touching
		// preferences.
		if (sCache.containsKey(key)) {
			return sCache.get(key);
		}	
		
		boolean degrade = PrefUtils.getBoolean("cashier_sync_degrade", key,defaultValue);
		sCache.put(key, degrade);

		return degrade;
	}
	@Nullable
	public static synchronized JSONObject isDegrade(String key) {
		if(TextUtils.isEmpty(key)) {
			return null;
		}
		
		if (sCacheObj.containsKey(key)) {
			return sCacheObj.get(key);
		}	
		
		String jsonStr = PrefUtils.getString("cashier_sync_degrade", key,"");
		JSONObject degradeObj = null;
		try {
			degradeObj = JSON.parseObject(jsonStr);
		} catch (Exception e) {
			LogUtil.printExceptionStackTrace(e);
		}
		// A parse failure caches null, so the key is not read from preferences again.
		sCacheObj.put(key, degradeObj);

		return degradeObj;
	}
}
