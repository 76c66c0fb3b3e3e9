/*
 * String constants kept in one place so callers share the same literal names: a log tag, a
 * broadcast action, names of remote config groups, and keys for monitoring data, start parameters
 * and app fields. Nothing here holds state or runs code; each member is a compile-time constant
 * read statically.
 */
package com.alibaba.triver.common;

/**
 * Holds only public static final String fields, so the class never needs an instance and adds no
 * behaviour.
 */
public class TriverConstants {

    /**
     * Value "AriverTriver" differs from the "Triver" module prefix used by the log proxy, so the
     * two produce different tags in the logs.
     */
    public static final String TAG = "AriverTriver";

    /**
     * Intent action name: an Android broadcast is only delivered to receivers whose filter lists
     * this exact string, so sender and receiver must both use this constant.
     */
    public static final String ACTION_NOTIFY_TARGET_APP_STATUS = "com.action.NOTIFY_TARGET_APP_STATUS";

    /**
     * Config group names are looked up by exact value; changing a value points readers at a
     * different group, while renaming the constant only affects Java references.
     */
    public static final String GROUP_TRIVER_COMMON_CONFIG = "triver_common_config";

    public static final String GROUP_TRIVER_DATA_PREFETCH_CONFIG = "triver_data_prefetch_config";

    /**
     * 轻应用基座的orange开关配置
     */
    public static final String GROUP_ARIVER_COMMON_CONFIG = "ariver_common_config";

    /**
     * 最大进程数
     */
    public static final String KEY_MONITOR_MAX_PROCESS = "maxProcess";

    /**
     * 当前进程数
     */
    public static final String KEY_MONITOR_CURRENT_PROCESS_NUM = "currentProcessNum";

    public static final String KEY_MONITOR_PHONE_CLASS = "browserPhoneClass";

    public static final String KEY_MONITOR_MULTI_CONTAINER_INFO = "multiContainerInfo";

    /**
     * 主进程内存
     */
    public static final String KEY_MONITOR_MAIN_PROCESS_MEMORY = "mainProcessMemory";

    /**
     * 子进程内存
     */
    public static final String KEY_MONITOR_SUB_PROCESS_MEMORY = "subProcessMemory";

    /**
     * 主进程内存占单个小程序的占比
     */
    public static final String KEY_MONITOR_MAIN_PROCESS_MEMORY_RATE = "mainProcessMemoryRate";

    /**
     * 子进程内存占比
     */
    public static final String KEY_MONITOR_SUB_PROCESS_MEMORY_RATE = "subProcessMemoryRate";

    /**
     * 当前设备内存
     */
    public static final String KEY_MONITOR_DEVICE_TOTAL_MEMORY = "deviceTotalMemory";

    /**
     * Each key's value, not its constant name, is what gets written and matched, so editing a
     * value detaches this code from data stored under the old string.
     */
    public static final String KEY_CURRENT_PROCESS_NAME = "currentProcessName";

    public static final String KEY_TRIVER_KEEP_ALIVE_SECONDS = "keepAliveSeconds";

    public static final String KEY_TRIVER_CLOSE_ALIVE = "closeAlive";

    public static final String KEY_TRIVER_CLOSE_ANET_ASYNC = "closeAnetAsync";

    public static final String KEY_START_PARAMS = "triverStartParams";

    public static final String KEY_ANALYTICS_ENABLE = "enableAnalytics";

    public static final String KEY_CONTAINER_ANIM = "containerAnim";

    public static final String KEY_SUB_BIZ_TYPE = "subBizType";

    public static final String KEY_BIZ_TYPE = "bizType";

    public static final String KEY_STARTUP_PARAM_OPEN_MULTIPROCESS = "openMultiProcess";

    /**
     * Several keys, such as this one and the "_ariver_appid", "_clear_cache", "_debug", "_logo"
     * and "_name" keys below, carry a leading underscore as part of the value, so any lookup must
     * include it.
     */
    public static final String KEY_FRAME_TYPE = "_frame_type";

    public static final String KEY_FORCE_CLOSE_KEEP_ALIVE_WHEN_EXIT = "forceCloseKeepAliveWhenExit";

    public static final String KEY_DELETE_FILE_WHEN_EXIT = "deleteFileWhenExit";

    public static final String KEY_LOADING_TYPE = "_loading_type";

    /**
     * 用于获取ariverAppId的KEY
     */
    public static final String KEY_APP_ID = "_ariver_appid";

    public static final String KEY_CLEAR_CACHE = "_clear_cache";

    public static final String KEY_HOT_CHANGE = "_hot_change";

    public static final String KEY_LOCAL_DEBUG = "_debug";

    public static final String KEY_MAIN_PROCESS = "_main_process";

    public static final String KEY_APP_LOGO = "_logo";

    public static final String KEY_APP_NAME = "_name";

    public static final String KEY_LOCAL_DEBUG_INFO = "debugInfo";

    public static final String KEY_PRE_PAGE_NAME = "prePageName";

    public static final String KEY_REQUEST_CODE = "triverRequestCode";

    public static final String KEY_APP_INFO_PERFORMANCE = "appInfoPerformance";

    public static final String KEY_FRAGMENT_SUNPAGE_CONTAINER = "subPageContainerId";

    /**
     * "ori_url" and "spm_ori" are separate keys, so a value stored under one is not found under
     * the other.
     */
    public static final String KEY_ORI_URL = "ori_url";

    public static final String KEY_SPM_ORIGIN_URL = "spm_ori";

    //本小程序版本
    public static final String KEY_MONITOR_APP_VERSION = "appVersion";
    //本小程序灰度版本
    public static final String KEY_MONITOR_APP_GREY_PACKAGE = "appGreyPackage";
    //本小程序离线包版本
    public static final String KEY_MONITOR_PACKAGE_DEVELOPER_VERSION = "packageDeveloperVersion";
    //本小程序开发者版本
    public static final String KEY_MONITOR_APP_DEVELOPER_VERSION = "appDeveloperVersion";

    //主小程序版本
    public static final String KEY_MONITOR_APPX_VERSION = "appxVersion";
    //主小程序灰度版本
    public static final String KEY_MONITOR_APPX_GREY_PACKAGE = "appxGreyPackage";
    //主小程序开发者版本
    public static final String KEY_MONITOR_APPX_DEVELOPER_VERSION = "appxDeveloperVersion";

}
