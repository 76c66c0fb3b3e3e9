/*
 * Keeps per-user configuration from one SharedPreferences store in a static in-memory cache and
 * answers lookups from it. initConfig must run for a user before getConfig. It reads every
 * preference whose key starts with the user id, parses each value as a JSON object and files it
 * under the rest of the key. getConfig looks an item up in one named file. Its two-argument form
 * tries four files in a fixed order and returns the first non-empty value.
 */
package com.taobao.message.datasdk.ext.wx.config;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.wx.constant.ConfigConstants;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.ImPreferencesUtil;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.kit.util.Env;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WxConfigManager {

	/**
	 * User id → (file name → parsed JSON object); filled only by initConfig.
	 */
	private static Map<String, HashMap<String, JSONObject>> configCache;
	/**
	 * Marks users already loaded, so initConfig runs its load at most once per user while the flag
	 * stays true.
	 */
	private static Map<String, Boolean> initCache;
	
	
	/**
	 * Synchronized, so concurrent calls for one user cannot both pass the flag check and load
	 * twice.
	 */
	public static synchronized void initConfig(String userId){
		if(configCache == null){
			configCache = new ConcurrentHashMap<String, HashMap<String, JSONObject>>();
		}
		
		if(initCache == null){
			initCache = new ConcurrentHashMap<String, Boolean>();
		}
		
		if(initCache.get(userId) != null){
			if(initCache.get(userId)){
				return;
			}
		}
		
		// Set before loading, so a repeat call returns early even if this load stops partway.
		initCache.put(userId, true);
		
		SharedPreferences spf = ImPreferencesUtil.getPreferences(SysUtil.getApplication(), "YWConfigs");
		// In debug builds, a change of environment type wipes every stored config and records the
		// new type, with 0 when none was stored. Configs saved under another environment are
		// therefore never loaded.
		if(SysUtil.isDebug()){
			int envType = Env.getType();
			if(envType != spf.getInt("configEnvType", 0)){
				SharedPreferences.Editor editor = spf.edit();
				editor.clear();
				editor.putInt("configEnvType", envType);
				editor.apply();
			}
		}
		Map<String, ?> allValues = spf.getAll();
		HashMap<String, JSONObject> cache = new HashMap<String, JSONObject>();
		for (Map.Entry<String, ?> entry : allValues.entrySet()) {
			if(entry.getKey().startsWith(userId)){
				// The user id prefix is stripped to get the file name: user "123" with key
				// "123im_common" yields file "im_common".
				String fileName = entry.getKey().substring(userId.length());
				String transFileName = (String) entry.getValue();
				JSONObject jsonObject;
				try {
					// A value that fails to parse is logged and skipped, so the other files for
					// this user still load.
					jsonObject = JSON.parseObject(transFileName);
				} catch (Exception e1) {
                    WxLog.e("WxConfigManager", "initConfig failed:" + transFileName);
					continue;
				}
				cache.put(fileName, jsonObject);
			}
		}
		// Replaces any earlier map for the user with the freshly built one.
		configCache.put(userId, cache);
		
	}
	public static String getConfig(String userId,String configItem){
	    // Lookup order: app file, app common file, "im_android", then "im_common". The first
	    // non-empty value wins, and an empty string counts as missing, so all-empty results end in
	    // null.
	    String value = getConfig(userId, ConfigConstants.getAppFileName(),configItem);
	    if(!TextUtils.isEmpty(value)){
	        return value;
	    }
	    
        value = getConfig(userId, ConfigConstants.getAppCommonFileName(),configItem);
        if(!TextUtils.isEmpty(value)){
            return value;
        }
        
        value = getConfig(userId, "im_android",configItem);
        if(!TextUtils.isEmpty(value)){
            return value;
        }
        
        value =getConfig(userId, "im_common",configItem);
        if(!TextUtils.isEmpty(value)){
            return value;
        }
        return null;
	}
	
	public static String getConfig(String userId,String fileName,String configItem){
		// Loading is not lazy: before any initConfig call this logs and returns null.
		if(configCache == null){
			//config need to be init before don`t support lazy mode!!!
			Log.e("WxConfigManager", "configCache null");
			return null;
		}
		
		// Files meant for another app are rejected before the cache is consulted.
		if (!checkAppMatch(fileName)) {
            return null;
        }
		
		// A user who was never loaded, or a file absent for that user, is logged and answered with
		// null.
		if(!configCache.containsKey(userId)  || !configCache.get(userId).containsKey(fileName)){
		    if(!configCache.containsKey(userId)){
		        WxLog.e("WxConfigManager", "configCache not contain " +   userId + " "+ configItem);
		    }else{
		        WxLog.e("WxConfigManager", "configCache not contain " +   fileName + " " + configItem + " " + configCache.get(userId).size());
		    }
		    return null;
		}
		JSONObject json = configCache.get(userId).get(fileName);
		String value = null;
		try {
			// A missing key logs and leaves value null. getString turns a non-string value into
			// its text.
			if(json.containsKey(configItem)){
				value = json.getString(configItem);
			} else {
				WxLog.e("WxConfigManager", "No value for "+configItem);
			}
		} catch (Exception e) {
            WxLog.e("WxConfigManager", e.getMessage(), e);
			return null;
		}
		return value;
	}

    /**
     * 配置文件和业务匹配
     */
    private static boolean checkAppMatch(String fileName) {
        // "im_common" and "im_android" are accepted for every app. Other files must start with the
        // app's prefix: app id 1 → "qn", 2 → "wx", 3 → "tb", any other id → "im". With app id 2,
        // "wx_android" passes and "tb_android" is rejected.
        if(fileName.equals("im_common")){
            return true;
        }
        if(fileName.equals("im_android")){
            return true;
        }
        String appPrefix = "im";
        int appId = SysUtil.getAppId();
        switch (appId){
            case 1: {
                appPrefix= "qn";
                break;
            }
            case 2: {
                appPrefix= "wx";
                break;
            }
            case 3: {
                appPrefix= "tb";
                break;
            }
        }
        return fileName.startsWith(appPrefix);
    }
}
