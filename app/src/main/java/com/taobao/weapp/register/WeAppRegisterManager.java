/*
 * Static helpers that store items in a map the caller supplies, keyed by string, and look them up,
 * falling back to an array of default entries when the map has no match. The manager keeps no
 * registry of its own; each call works only on the map and defaults passed to it.
 */
package com.taobao.weapp.register;

import android.text.TextUtils;

import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.Map;

public class WeAppRegisterManager {
	public final static String LOG_TAG = "WeAppRegisterManager";

	/**
	 * Returns false and leaves the map untouched when the map is null, the key is empty or the
	 * item is null; otherwise put replaces any earlier item under the same key.
	 */
	public static <T> boolean register(String registerType, Map<String, T> registry, String key, T registerItem) {
		boolean result = true;
		if (registry == null || TextUtils.isEmpty(key) || registerItem == null) {
			result = false;
			if (ConfigUtils.isApkDebugable()) {
				WeAppLogUtils.debug(LOG_TAG, "register ", registerType.toString()
							+ " failed," + "key is ", key, ", registry is "
							+ String.valueOf(registry) + ", registerItem is ",
							String.valueOf(registerItem));
			}
		}
		if (result) {
			StringBuilder logstr = new StringBuilder("register " + registerType);
			registry.put(key, registerItem);
			logstr.append(" success, key is ").append(key);
			WeAppLogUtils.debug(LOG_TAG, logstr.toString());
		}
		return result;
	}

	/**
	 * The defaults array is never read; this repeats the first overload's checks and then
	 * delegates to it.
	 */
	public static <T> boolean register(String registerType,
			Map<String, T> registry, String key, T registerItem,WeAppRegisterType<T>[] defaults) {
		boolean result = false;
		if (registry == null || TextUtils.isEmpty(key) || registerItem == null) {

			if (ConfigUtils.isApkDebugable()) {
				WeAppLogUtils.debug(LOG_TAG, "register ", registerType.toString()
							+ " failed," + "key is ", String.valueOf(key),
							", registry is ", String.valueOf(registry) + ", registerItem is ", String.valueOf(registerItem));
			}
		} else {
			result = register(registerType, registry, key, registerItem);
		}
		return result;
	}

	public static <T> T get(Map<String, T> registry, String key) {
		if (registry == null || TextUtils.isEmpty(key)) {
			return null;
		}
		return registry.get(key);
	}

	/**
	 * The custom map is searched first, then the defaults in array order, returning the first
	 * entry whose isEqualTo matches and whose getType is non-null. Example: key missing from the
	 * map, defaults [A, B] both matching, returns A's type. Returns null for an empty key or when
	 * nothing matches.
	 */
	public static <T> T get(Map<String, T> registry,
			String key, WeAppRegisterType<T>[] defaults) {
		T type = null;
		if (TextUtils.isEmpty(key)) {
			if (ConfigUtils.isApkDebugable()) {
				WeAppLogUtils.debug(LOG_TAG, "exception,key is empty");
			}
		} else {
			type = get(registry, key);
			if (type != null) {
				WeAppLogUtils.debug(LOG_TAG, "find from custom registry, key is "
							+ key + ",type is "
							+ type.getClass().getSimpleName());
			} else {
				if (defaults != null) {
					for (WeAppRegisterType<T> eType : defaults) {
						if (eType.isEqualTo(key) && null != eType.getType()) {
							type = eType.getType();
							if (type != null) {
								WeAppLogUtils.debug(LOG_TAG, "find from default registry, key is "
										+ key);
								return type;
							}
						}
					}
				}
				WeAppLogUtils.debug(LOG_TAG, "exception,could not find from default registry and custom registry, key is "
								+ key);
			}
		}
		return type;
	}
	/**
	 * Empties only the given map in place; a defaults array is untouched, so lookups still fall
	 * back to it.
	 */
	public static <T> void clearAllCustom(Map<String, T> registry){
		if(registry!=null){
			registry.clear();
		}
	}
}
