package com.taobao.weapp.adapter;

import android.app.Activity;

import java.io.Serializable;
import java.util.Map;

/**
 * Host-side tracking hook for page entry, clicks and performance events.
 */
public interface WeAppUserTrackAdapter {
	
	/**
	 * 进入动作
	 * @param activity
	 * @param pageName
	 * @param params
	 */
	void enterEvent(Activity activity, String pageName, Map<String, Serializable> params);
	
	/**
	 * 点击动作
	 * @param activity
	 * @param pageName
	 * @param clickName
	 * @param params
	 */
	void clickEvent(Activity activity, String pageName, String clickName, Map<String, Serializable> params);
	
	/**
	 * 性能监控
	 * @param activity
	 * @param pageName
	 * @param eventCode
	 * @param duration
	 * @param customId
	 * @param customValue
	 */
	void performanceTrack(Activity activity, String pageName, String eventCode,
			String duration, String customId, String customValue);
}
