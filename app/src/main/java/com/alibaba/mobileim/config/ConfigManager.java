/*
 * Keeps configuration documents per account in memory, keyed by account id then file name, and
 * persists each as a JSON string in the "YWConfigs" preferences under account id plus file name.
 * initConfig loads an account's stored documents once, saveConfig writes one document to the cache
 * and to preferences, and getConfig reads a single value from a document. checkAppMatch decides
 * from the current app id which file names may be saved or read.
 */
package com.alibaba.mobileim.config;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
	private static final String TAG = "ConfigManager";
	//<lid, <fileName, configContent>>
	private static Map<String, HashMap<String, JSONObject>> configCache;
	/**
	 * Accounts whose stored documents were already loaded, so initConfig reads preferences only
	 * once per account.
	 */
	private static Map<String, Boolean> initCache;

	static {
		ReportUtil.addClassCallTime(927678854);
	}

	/**
	 * Synchronized, so concurrent first calls for one account load it only once.
	 */
	public static synchronized void initConfig(final String lid) {
		if(configCache == null){
			configCache = new ConcurrentHashMap<String, HashMap<String, JSONObject>>();
		}

		if(initCache == null){
			initCache = new ConcurrentHashMap<String, Boolean>();
		}

		if(initCache.get(lid) != null && initCache.get(lid)){
			return;
		}

		initCache.put(lid, true);

		// 去缓存空间解析配置文件
		Map<String, ?> map = IMPrefsTools.getPreferences(SysUtil.sApp, "YWConfigs").getAll();
		HashMap<String, JSONObject> configs = new HashMap<String, JSONObject>();
		for(Map.Entry<String, ?> entry : map.entrySet()){
			// For account "12345", the key "12345im_common" becomes file name "im_common"; a value
			// that fails to parse is logged and skipped.
			if(entry.getKey().startsWith(lid)){
				String key = entry.getKey().substring(lid.length());
				String value = (String) entry.getValue();
				try {
					configs.put(key, new JSONObject(value));
				} catch (JSONException e) {
					WxLog.e(TAG, "initConfig failed:" + value);
				}
			}
		}

		// Replaces any map already cached for this account.
		configCache.put(lid, configs);
	}

	/**
	 * Returns the document's "sign" field, or "" when the cache, account, file or field is
	 * missing.
	 */
	public static String getSign(final String lid, String fileName) {
		if(configCache == null)
			return "";
		if(configCache.containsKey(lid) && configCache.get(lid).containsKey(fileName)){
			JSONObject jContent = configCache.get(lid).get(fileName);
			try {
				return jContent.getString("sign");
			} catch (JSONException e) {
			}
		}
		return "";
	}

	/**
	 * Tries the app's own file, the app common file, "im_android" and "im_common" in that order;
	 * the first non-empty value wins, else null.
	 */
	public static String getConfig(final String lid, String key) {
		String value = getConfig(lid, ConfigConstants.getAppFileName(), key);
		if(!TextUtils.isEmpty(value)){
			return value;
		}

		value = getConfig(lid, ConfigConstants.getAppCommonFileName(), key);
		if(!TextUtils.isEmpty(value)){
			return value;
		}

		value = getConfig(lid, "im_android", key);
		if(!TextUtils.isEmpty(value)){
			return value;
		}

		value = getConfig(lid, "im_common", key);
		if(!TextUtils.isEmpty(value)){
			return value;
		}

		return null;
	}


	/**
	 * Returns null when the cache is unset, the file is rejected by checkAppMatch, the account,
	 * file or key is missing, or parsing fails.
	 */
	public static String getConfig(final String lid, String fileName, String key) {
		if (configCache == null) {
			Log.e(TAG, "configCache null");
			return null;
		}

		if(!checkAppMatch(fileName)){
			return null;
		}
		if (configCache.containsKey(lid) && configCache.get(lid).containsKey(fileName)) {
			JSONObject jContent = configCache.get(lid).get(fileName);

			try {
				// A "data" field holds a JSON string that is parsed again, e.g.
				// {"data":"{\"k\":\"1\"}"} gives "1" for key "k"; without it the key is read at
				// top level.
				if (jContent.has("data")) {
					JSONObject data = new JSONObject(jContent.getString("data"));
					if(data.has(key)){
						return data.getString(key);
					}else{
						WxLog.e(TAG, "1: No value for " + key);
					}
				} else {
					if (jContent.has(key)) {
						return jContent.getString(key);
					}else{
						WxLog.e(TAG, "2: No value for " + key);
					}
				}
			} catch (JSONException e) {
				WxLog.e(TAG, e.getMessage(), e);
				return null;
			}
		} else {
			if (!configCache.containsKey(lid)) {
				WxLog.e(TAG, "configCache not contain " + lid + " " + key);
			} else {
				WxLog.e(TAG, "configCache not contain " + fileName + " " + key + " " + configCache.get(lid).size());
			}
		}
		return null;
	}

	/**
	 * A rejected file name is neither cached nor persisted.
	 */
	public static void saveConfig(final String lid, String fileName, JSONObject config) {
		if(!checkAppMatch(fileName)){
			return;
		}
		if(configCache == null){
			configCache = new ConcurrentHashMap<String, HashMap<String,JSONObject>>();
		}
		HashMap<String, JSONObject> lidCache = null;
		if(configCache.containsKey(lid)){
			lidCache = configCache.get(lid);
		}else{
			lidCache = new HashMap<String, JSONObject>();
		}
		lidCache.put(fileName, config);
		// Stored in the same key format initConfig reads back.
		IMPrefsTools.getPreferences(SysUtil.sApp, "YWConfigs").edit().putString(lid + fileName, config.toString()).apply();
	}
	
	/**
	 * "im_common" and "im_android" always pass; otherwise the prefix comes from the app id, e.g.
	 * id 3 gives "tb", so "tb_common" passes and "qn_common" does not.
	 */
	private static boolean checkAppMatch(String fileName){
		if(fileName.equals("im_common"))
		{
			return true;
		}
		if(fileName.equals("im_android")){
			return true;
		}
		String prefixName = "im";
		switch (IMChannel.getAppId()) {
		case 3:
			prefixName = "tb";
			break;
		case 1:
			prefixName = "qn";
			break;
		case 2:
			prefixName = "wx";
			break;
		case 164738:
			prefixName = "qn";
			break;
		default:
			break;
		}

		return fileName.startsWith(prefixName);
	}

}
