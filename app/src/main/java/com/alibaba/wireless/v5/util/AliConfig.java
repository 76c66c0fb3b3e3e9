/*
 * Reads app settings from resources and the application instance: the server environment, app key,
 * channel id, device details and persisted cache entries. getAppKey caches its result in a static
 * field. The environment comes from a resource unless the switch check returns true, and then from
 * the stored "env_key" preference that changeEnv writes.
 */
package com.alibaba.wireless.v5.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.cache.CacheManager;
import com.alibaba.wireless.AliBaseApplication;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AliConfig {
	// 在线服务器
	public static final int ENV_KEY_ONLINE = 0;
	// pre环境
	public static final int ENV_KEY_PRE = 1;
	// 测试环境
	public static final int ENV_KEY_TEST = 2;
	/**
	 * Filled lazily by getAppKey and reused by every later call.
	 */
	public static String appkey = null;

	public static boolean isOnline() {
		return getENV_KEY() == ENV_KEY_ONLINE;
	}

	/**
	 * Because isOpenEnivChanged returns false, the value comes from R.integer.env_key; the stored
	 * "env_key" is read only if that check returns true, with the resource as its default.
	 */
	public static int getENV_KEY() {
		return isOpenEnivChanged() ? InitDataPre.getInstance().getInt("env_key", getInteger(R.integer.env_key)) : getInteger(R.integer.env_key);
	}

	/**
	 * 判断是否开启环境选择
	 * 
	 * @return true 是 false否
	 */
	public static boolean isOpenEnivChanged() {
		return false;
	}

	public static void setOpenEnivChanged(boolean isOpenEnivChanged) {
		InitDataPre.getInstance().setBoolean("env_changed", isOpenEnivChanged);
	}

	public static void changeEnv(int envKey) {
		// Only ENV_KEY_ONLINE, ENV_KEY_PRE and ENV_KEY_TEST are stored; any other value is ignored
		// without error.
		if ((envKey >= 0) && (envKey <= 2)) {
			InitDataPre.getInstance().setInt("env_key", envKey);
		}
	}

	public static String getAppKey() {
		if (TextUtils.isEmpty(appkey)) {
			appkey = getString(R.string.appkey);
		}
		// If the resource is empty, the key comes from the security SDK's static store: index 1
		// for the test environment (2), index 0 for online (0) and pre (1).
		if (TextUtils.isEmpty(appkey)) {
			int env = 0;
			if (getENV_KEY() == 2) {
				env = 1;
			}
			SecurityGuardManager sg = SecurityGuardManager.getInstance(AliBaseApplication.getInstance());
			appkey = sg.getStaticDataStoreComp().getAppKeyByIndex(env);
		}

		return appkey;
	}

	public static String getString(int id) {
		Application application = AliBaseApplication.getInstance();
		// With no application instance, the id itself is returned as decimal text instead of
		// failing.
		return application == null ? String.valueOf(id) : application.getResources().getString(id);
	}

	public static int getInteger(int resId) {
		return AliBaseApplication.getInstance().getResources().getInteger(resId);
	}
	
	public static String getTTID() {
		return AliConfig.getString(R.string.ttid);
	}
	
	public static boolean getBoolean(int id) {
		return AliBaseApplication.getInstance().getResources().getBoolean(id);
	}
	
	public static String getOsVersion(){
		return Build.VERSION.RELEASE;
	}
	
	public static String getOsImei(){
		TelephonyManager tm = (TelephonyManager) AliBaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		String imei = "";
		try{
			imei = tm.getDeviceId();
		}catch(SecurityException e){
			// Without the permission the empty string is returned.
			e.printStackTrace();
		}
		return imei;
	}
	
	public static String getOsImsi(){
		TelephonyManager tm = (TelephonyManager) AliBaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = "";
		try{
			imsi = tm.getSubscriberId();
		}catch(SecurityException e){
			e.printStackTrace();
		}
		return imsi;
	}
	
	public static String getPhoneType(){
		return Build.MODEL;
	}
	
	public static HashMap<String, String> parseUrlParams(String url){
		HashMap<String, String> result = 
				new HashMap<String, String>();
        // Keys and values are not URL-decoded, and a repeated key keeps its last value. Tracing
        // "a?x=1&&y=&z=3" gives x=1, y="" and z=3. A name with no "=" joins the next one: "?a&b=1"
        // gives the key "a&b".
        String rule = "(\\?|&+)(.+?)=([^&]*)";
        Pattern p = Pattern.compile(rule);
        Matcher m = p.matcher(url);
        while (m.find()) {
            result.put(m.group(2), m.group(3));
        }
        
        return result;
	}
	
	public static void putCacheKeyContent(String cache_key, String content){
		CacheManager.putPersisted(cache_key, content);
	}
	
	public static String getCacheKeyContent(String cache_key){
		Object o = CacheManager.getPersisted(cache_key);
		// A stored value that is not a String makes this cast throw ClassCastException.
		return o == null ? null : (String) o;
	}
}
