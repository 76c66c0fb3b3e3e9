package com.alibaba.wireless.wangwang.sysmsg.model;

/**
 * MESSAGE_APP_VERSION_REGION_SPLIT separates the bounds held in appVersionRegion.
 */
public interface MessageConstant {
	/**
	 * 消息版本区间分隔符
	 */
	public static final String MESSAGE_APP_VERSION_REGION_SPLIT = ",";
	
	/**
	 * 消息到达标题栏通知
	 */
	public static final String MESSAGE_ARRIVE_NOTIFY_KEY = "MESSAGE_ARRIVE_NOTIFY_KEY";
	
	/**
	 * push消息到达通知KEY
	 */
	public static final String PUSH_MESSAGE_NOTIFY_KEY = "PUSH_MESSAGE_NOTIFY_KEY";
	
	/**
	 * 首页底bar通知主题
	 */
	public static final String HOMEBAR_MENU_NOTIFY_KEY = "HOMEBAR_MENU_NOTIFY_KEY";
	
	/**
	 * 我的阿里首页底bar通知主题
	 */
	public static final String HOMEBAR_MENU_MYALI_NOTIFY_KEY = "HOMEBAR_MENU_MYALI_NOTIFY_KEY";
	
	/**
	 * 我的阿里插件消息通知主题
	 */
	public static final String MYALI_PLUGIN_MESSAGE_NOTIFY_KEY = "MYALI_PLUGIN_MESSAGE_NOTIFY_KEY";
	
	/**
	 * 点击通知消息的动作
	 */
	public static final String ACTION_CLICK_NOTIFY_MESSAGE = "action_click_notify_message";
}
