/*
 * Defines the string keys for app-level monitoring stages and start parameters as public static
 * final fields, grouped by the block comments above each run. The class has no methods, so it
 * serves only as a holder of constants. Each field is a compile-time String constant, so the
 * compiler copies its value into every class that reads it, and a changed value reaches a caller
 * only after that caller is recompiled. All values in the class are distinct, so no two keys share
 * one string.
 */
package com.alibaba.triver.kit.api.common;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 统一管理App相关监控事件的key.和Service相关的不要放这里
 */
public class TriverAppMonitorConstants {

    /**
     * The only value written in snake_case; every other key here is camelCase.
     */
    public static final String UC_T2_TIME = "uc_t2_time";

    /* 主体流程 */
    public static final String KEY_STAGE_APPINFO = "appInfo";
    public static final String KEY_STAGE_PACKAGE = "package";
    /**
     * appStartNew and appStart below are separate keys; equals never matches one for the other,
     * though one begins with the other.
     */
    public static final String KEY_STAGE_APP_START_NEW = "appStartNew";
    public static final String KEY_STAGE_APP_START = "appStart";
    public static final String KEY_STAGE_USER_CANCEL = "userCancel";
    /**
     * A second, separate cancel key; it does not replace userCancel on the line above.
     */
    public static final String KEY_STAGE_USER_CANCEL2 = "userCancel2";
    public static final String KEY_STAGE_PAGE_START = "pageStart";
    /**
     * Most stages from here on come as Start and Finish keys with a shared stem; renaming one half
     * alone breaks that shared stem.
     */
    public static final String KEY_STAGE_APPX_CHECK_START = "appxCheckStart";
    public static final String KEY_STAGE_APPX_CHECK_FINISH = "appxCheckFinish";
    public static final String KEY_STAGE_CONTAINER_START = "containerStart";
    public static final String KEY_STAGE_CONTAINER_FINISH = "containerFinish";
    /**
     * The value is pluginSignCheck; the field name does not spell the value, so search by value.
     */
    public static final String KEY_STAGE_PLUGIN_SIGN_STAGE = "pluginSignCheck";
    public static final String KEY_STAGE_APP_INFO_START = "appInfoStart";
    public static final String KEY_STAGE_APP_INFO_FINISH = "appInfoFinish";
    public static final String KEY_STAGE_PACKAGE_REQUEST_START = "packageRequestStart";
    public static final String KEY_STAGE_PACKAGE_REQUEST_FINISH = "packageRequestFinish";
    /**
     * Has no matching Start key in this class, unlike its neighbours.
     */
    public static final String KEY_STAGE_PACKAGE_PREPARE_FINISH = "packagePrepareFinish";
    public static final String KEY_STAGE_PACKAGE_LOAD_START = "packageLoadStart";
    public static final String KEY_STAGE_PACKAGE_LOAD_FINISH = "packageLoadFinish";
    public static final String KEY_STAGE_MAIN_PACKAGE_LOAD_START = "mainPackageLoadStart";
    public static final String KEY_STAGE_MAIN_PACKAGE_LOAD_FINISH = "mainPackageLoadFinish";
    public static final String KEY_STAGE_APP_LOADED = "appLoaded";
    public static final String KEY_STAGE_PAGE_LOADED = "pageLoaded";
    public static final String KEY_STAGE_ERROR_PAGE = "errorPage";

    /* Worker相关 */
    public static final String KEY_STAGE_WORKER_START = "workerStart";
    public static final String KEY_STAGE_WORKER_FRAMEWORK_LOADED = "workerFrameworkLoaded";
    public static final String KEY_STAGE_WORKER_APPX_LOADED = "workerAppxLoaded";

    /* StartParam */
    public static final String KEY_START_MEM = "startMemory";
    public static final String KEY_HIGH_MEM = "highMemory";
    public static final String KEY_STAGE_PROCESS_MODEL = "processModel";
    public static final String KEY_STAGE_NEW_STAGE = "newStage";

    /* ab相关参数 */
    public static final String KEY_AB_WORKER_TEST = "abTestTag";

    /* 秒开相关参数 */
    public static final String KEY_WHITE_SCREEN_1 = "solneTec_1";
    /**
     * The three numbered keys share one stem; their values do not spell the field names, so match
     * on the value.
     */
    public static final String KEY_WHITE_SCREEN_2 = "solneTec_2";
    public static final String KEY_WHITE_SCREEN_3 = "solneTec_3";

    /* snapshot */
    public static final String KEY_STAGE_TEMPLATE_SNAPSHOT_HIT = "templateSnapshotLoad";
    public static final String KEY_STAGE_TEMPLATE_SNAPSHOT_RENDER_HIT = "templateSnapshotRender";
    public static final String KEY_STAGE_WEEXVIEW_SNAPSHOT_HIT = "weexSnapshotHit";
    public static final String KEY_STAGE_SNAPSHOT_HIT = "snapshotHit";

    /* 主进程 */
    public static final String KEY_STAGE_MAIN_PROCESS = "mainProcess";

    /* 预拉stage事件 */
    public static final String KEY_STAGE_PAGE_STAGE = "pageStage";

    /* PUSH 详情预加载相关 */
    public static final String KEY_SHOP_FETCH_PREFETCG_START = "shopFetchPreFetchStart";
    /**
     * Ends with End rather than Finish, unlike the stage pairs above.
     */
    public static final String KEY_SHOP_FETCH_PREFETCG_END = "shopFetchPreFetchEnd";

    /* 新渲染框架相关 */
    public static final String KEY_STAGE_SUB_PROCESS = "subProcess";
    public static final String KEY_STAGE_SUB_PROCESS_PRELOAD_MISS = "subProcessPreloadMiss";
    public static final String KEY_STAGE_RENDER_PRELOAD_SNPASHOT_MISS = "renderPreloadSnapshotMiss";
    public static final String KEY_STAGE_RENDER_PRELOAD_APPX_MISS = "renderPreloadAppxMiss";
    public static final String KEY_STAGE_RENDER_PRELOAD_HIT = "renderPreloadHit";
    public static final String KEY_STAGE_RENDER_PRELOAD_TEMPLATE_VERSION_MISS = "renderPreloadTemplateVersionMiss";
    public static final String KEY_STAGE_RENDER_START = "renderStart";
    /**
     * These two are named as counts, not stages; the class does not fix what type of value is
     * recorded under them.
     */
    public static final String KEY_STAGE_RENDER_RESOURCE_COUNT = "renderResourceCount";
    public static final String KEY_STAGE_RENDER_RESOURCE_FAILED_COUNT = "renderResourceFailedCount";
    public static final String KEY_STAGE_RENDER_PAGE_LOADED = "renderPageLoaded";
    public static final String KEY_STAGE_RENDER_FRAMEWORK_FINISH = "renderFrameworkFinish";

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }
}
