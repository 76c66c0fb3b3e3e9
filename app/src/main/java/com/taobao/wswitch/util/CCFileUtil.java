/*
 * Resolves and caches a private directory path per appKey and environment mode, and reads or
 * writes config text through ConfigStoreManager's "ConfigCenterStore" under a key from
 * EntityHelper.getConfigKey. getFilePath checks the static map first and calls the synchronized
 * foldInit only on a miss. foldInit creates the folder and stores its absolute path under the same
 * key that getPathMapKey builds. query and save do not touch the path cache.
 */
package com.taobao.wswitch.util;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.ConfigStoreManager;

public class CCFileUtil {
	
	private static final String TAG = "wswitch.CCFileUtil";
	
	/**
	 * Maps getPathMapKey(appKey) to an absolute directory path; entries are only added, never
	 * removed.
	 */
	private static Map<String, String> pathMap = new ConcurrentHashMap<String, String>();
	
	public static String getFilePath(Context context,String appKey) {
		String pathMapKey = getPathMapKey(appKey);
		String transitFilePath = pathMap.get(pathMapKey);
		if(StringUtils.isEmpty(transitFilePath)) {
			foldInit(context,appKey);
		}
		// Read again because foldInit can return without storing anything (null context or empty
		// appKey); an empty result is then turned into null, so callers get either a non-empty
		// path or null.
		transitFilePath = pathMap.get(pathMapKey);
		if(StringUtils.isEmpty(transitFilePath)) {
			transitFilePath = null;
		}
		return transitFilePath;
	}
	
	private synchronized static void foldInit(Context context,String appKey) {
		if(context == null || StringUtils.isEmpty(appKey)) {
			return;
		}
		
        // The folder name joins "wswitch3", appKey and the environment mode, so each environment
        // gets its own directory, e.g. appKey "a" gives "wswitch3_a_" followed by the mode string.
        StringBuilder transitFolderNameBuilder = new StringBuilder("wswitch3");
        transitFolderNameBuilder.append("_").append(appKey);
        transitFolderNameBuilder.append("_").append(EntityHelper.getEnvModeStr());
        File destFolder = context.getDir(transitFolderNameBuilder.toString(), Context.MODE_PRIVATE);
        
        if(!destFolder.exists()) {
            destFolder.mkdirs();
        }
        
        pathMap.put(getPathMapKey(appKey), destFolder.getAbsolutePath());
	}
	
	public static String query(Context context, String appKey, String groupName) {
		String configKey = EntityHelper.getConfigKey(appKey, groupName, null);
		return ConfigStoreManager.getInstance().getConfigItem(context, "ConfigCenterStore", null,
                configKey);
	}
	
	public static boolean save(Context context, String appKey, String groupName, String content) {
		String configKey = EntityHelper.getConfigKey(appKey, groupName, null);
		return ConfigStoreManager.getInstance().saveConfigItem(context, "ConfigCenterStore", null,
                configKey, content);
	}
	
	
	/**
	 * appKey must be non-null here, since the StringBuilder(String) constructor rejects null;
	 * pairing it with the environment mode means a mode change looks up a different cache entry.
	 */
	private static String getPathMapKey(String appKey) {
		StringBuilder pathMapKeyBuilder = new StringBuilder(appKey);
		pathMapKeyBuilder.append("_");
		pathMapKeyBuilder.append(EntityHelper.getEnvModeStr());
		return pathMapKeyBuilder.toString();
	}
}
