/*
 * Shared constants for PHA: the URL scheme and intent category, container extra keys, NSR error
 * and result codes, tab model keys and monitor module names.
 */
package com.taobao.pha.core;

public class PHAConstants {

    public static final String PHA_SCHEME = "pha";
    public static final String PHA_CATEGORY = "com.taobao.intent.category.pha";

    public static final String PHA_CONTAINER_KEY = "__pha_container__";
    public static final String PHA_CONTAINER_NAV_HIDDEN = "pha_navbar_hidden";
    public static final String PHA_CONTAINER_NAV_OVERLAY = "pha_navbar_transparent";
    //主容器
    public static final String PHA_CONTAINER_MAIN_HC = "pha_main_hc";

    /**
     * The error codes run from 1001 to 1007 and do not collide with NSR_RESULT_CODE_SUCCESS
     * (1000).
     */
    public static final int NRC_RENDER_EXEC_ERROR = 1001;
    public static final int NRC_RENDER_EXEC_ERROR_EXP = 1002;
    public static final int NRC_JS_ENGINE_NOT_INITED_ERROR = 1003;
    public static final int NRC_JS_ENGINE_JS_ERROR = 1004;
    public static final int NRC_PAGE_CACHE_ERROR = 1005;
    public static final int NRC_WORKER_NOT_INITED_SUCC_ERROR = 1006;
    public static final int NRC_RESULT_HANDLER_ERROR = 1007;

    public static final String NSR_URL_KEY = "nsr_url_key";
    public static final String NSR_RESULT_CODE = "nsr_result";
    public static final String NSR_RESULT_TM = "nsr_result_tm";
    public static final int NSR_RESULT_CODE_SUCCESS = 1000;

    public static final String TAB_KEY_TAB_MODEL = "key_tab_model";
    public static final String TAB_KEY_PAGE_MODEL = "key_page_model";

    /**
     * There are names for the NSR, resource cache and prefetch monitors that IPHAMonitor exposes,
     * but none for its tab container monitor.
     */
    public static final String KEY_MONITOR_MODULE = "page_pha";
    public static final String KEY_MONITOR_NSR_MONITOR = "nsr";
    public static final String KEY_MONITOR_RESCACHE_MONITOR = "rescache";
    public static final String KEY_MONITOR_PREFETCH_DATA_MONITOR = "prefetch";

}
