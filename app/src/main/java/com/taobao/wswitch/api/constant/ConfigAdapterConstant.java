/*
 * Holds static string and int constants for the configuration adapter, with no methods or state.
 */
package com.taobao.wswitch.api.constant;

/**
 * 配置中心Adapter使用的常量
 */
public class ConfigAdapterConstant {
	public static final String TAG                     = "wswitch.ConfigContainerAdapter";
    public static final String UNDER_LINE_SEPARATOR    = "_";
    /**
     * Same text as ConfigConstant.BROADCAST_MSG_NOTIFY.
     */
    public static final String BROADCAST_MSG_NOTIFY = "com.taobao.taobao.config.update.notify";
    public static final int WAIT_INIT_GROUP_NAMES_CAPACITY = 200;
	public static final String SERVICE_INIT_LOCK_KEY    = "configCenterService";
}
