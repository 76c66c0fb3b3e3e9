/*
 * Static front for the ConfigService singleton. It reads config values, adds and removes change
 * listeners, and triggers a refresh after login. Null listeners are dropped here before they reach
 * ConfigService.
 */
package com.alipay.mobile.columbus.common;

import com.alipay.mobile.columbus.adapter.ConfigChangeListener;
import com.alipay.mobile.columbus.config.ConfigService;

/**
 * 配置适配类
 */
public class ConfigResolver {

	public static final String TAG = "ConfigResolver";

	//get配置
	public static String getConfig(String key) {
		return ConfigService.getInstance().getConfig(key);
	}

	//添加配置变更回调
	public static void addConfigChangeListener(ConfigChangeListener listener){
		if(listener != null) {
			ConfigService.getInstance().addConfigChangeListener(listener);
		}
	}

	//删除配置变更回调
	public static void removeConfigChangeListener(ConfigChangeListener listener){
		if(listener != null) {
			ConfigService.getInstance().removeConfigChangeListener(listener);
		}
	}

	/**
	 * Logs whether the account switched, then passes userId and the flag on to ConfigService for
	 * refresh.
	 */
	public static void afterLogin(String userId, boolean isSwitch){
		LogUtil.info(TAG, "用户登录，是否切换：" + isSwitch);
		ConfigService.getInstance().refreshAfterLogin(userId, isSwitch);
	}
}
