/*
 * Contract the IM module exposes to others: prebuilt Intents to open a chat or the home screen,
 * and notification icon resources.
 */
package com.alibaba.wireless.wangwang.inject;

import android.content.Intent;

import com.alibaba.wireless.core.Service;

/**
 * Description:
 * 旺旺模块对外提供的Service
 */
public interface WangWangService extends Service {
	/**
	 * 获取直接发起IM对话的Intent
	 */
	Intent getWangwangIntent();
	
	/**
	 * 获取跳转至首页的Intent
	 */
	Intent getHomeIntent();

	int getSmallNotifyIcon();

	int getLargeNotifyIcon();
}
