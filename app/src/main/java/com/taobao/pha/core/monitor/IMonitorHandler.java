/*
 * Defines the contract for reporting monitoring data, plus the string keys passed through it.
 * Callers pass a module name, a point name and optional key-value data to the report methods,
 * which record alarms (success or failure), measures, counts and stages. addProperty and addStage
 * attach a value or a timestamp to the Fragment given. Every field is implicitly public static
 * final, so each string is a compile-time constant copied into calling classes; changing a value
 * means recompiling those callers.
 */
package com.taobao.pha.core.monitor;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 监控接口
 * 推荐支持扩展后的写法，以下写法会不断增加不利于扩展
 * void reportAlarmSuccess(String arg0, String arg1, String arg2);
 */

public interface IMonitorHandler {

    /**
     * Module name meant for the first (module) argument of the report methods.
     */
    String PHA_MONITOR_MODULE = "PHA";

    /**
     * Point names for the second (point) argument. What a handler receives is the string value,
     * not the field name: for example, the MEASURE point sends "tab_frame".
     */
    String PHA_MONITOR_MODULE_POINT_LAUNCH = "launch";
    String PHA_MONITOR_MODULE_POINT_MANIFEST_REQUEST = "manifestRequest";
    String PHA_MONITOR_MODULE_POINT_MEASURE = "tab_frame";
    String PHA_MONITOR_MODULE_POINT_WORKER_JS = "workerjs";
    String PHA_MONITOR_MODULE_POINT_ALARM = "alarm";
    String PHA_MONITOR_MODULE_POINT_WEB_RESOURCE = "webResource";
    String PHA_MONITOR_MODULE_POINT_JS_API = "jsapi";
    String PHA_MONITOR_MODULE_POINT_PREFETCH_DATA = "prefetchData";
    String PHA_MONITOR_MODULE_POINT_PRERENDER_WEBVIEW = "prerenderWebView";
    String PHA_MONITOR_MODULE_POINT_THREAD_HANDLER = "threadHandler";
    String PHA_MONITOR_MODULE_POINT_INIT_TEMPLATE = "initTemplate";
    String PHA_MONITOR_MODULE_POINT_BUILT_IN_LIBRARY = "builtInLibrary";
    String PHA_MONITOR_MODULE_POINT_SECURE_SSR = "secureSSR";
    String PHA_MONITOR_MODULE_POINT_LOAD_APPWORKER = "loadAppWorker";
    String PHA_MONITOR_MODULE_POINT_OFFLINE_RESOURCE = "offlineResource";
    String PHA_MONITOR_MODULE_POINT_WHITE_SCREEN = "solneTec";
    String PHA_MONITOR_MODULE_POINT_PERFORMANCE = "performance";
    /**
     * loadTabBarTimeout标识tabBar加载超时
     */
    String PHA_MONITOR_MODULE_POINT_LOAD_TAB_BAR_TIMEOUT = "loadTabBarTimeout";
    /**
     * loadSubPage操作监控
     */
    String PHA_MONITOR_MODULE_POINT_LOAD_SUB_PAGE = "loadSubPage";
    /**
     * errorView监控
     */
    String PHA_MONITOR_MODULE_POINT_ERROR_VIEW = "errorView";
    /**
     * UC T2 content(ttitfb) 监控
     */
    String PHA_MONITOR_MODULE_POINT_UCT2 = "uct2";

    /**
     * Dimension keys. In reportMeasure the dimensions map is Map<String, String>, so any value
     * stored under these keys there must be a String, such as "true" rather than a boolean.
     */
    String PHA_MONITOR_DIMENSION_ERROR_CODE = "errorCode";
    String PHA_MONITOR_DIMENSION_ERROR_MSG = "errorMsg";

    String PHA_MONITOR_DIMENSION_VALUES = "values";
    String PHA_MONITOR_DIMENSION_CREATE_EARLY = "createEarly";
    String PHA_MONITOR_DIMENSION_REDUCE_VIEW_DEPTH = "reduceViewDepth";
    String PHA_MONITOR_DIMENSION_DOWNGRADED = "downgraded";
    String PHA_MONITOR_DIMENSION_PRELOAD_TYPE = "preloadType";
    String PHA_MONITOR_DIMENSION_PRELOAD_URL = "preloadUrl";
    String PHA_MONITOR_DIMENSION_IS_SINGLE_PAGE = "isSinglePage";

    String PHA_MONITOR_DIMENSION_IS_FROM_ZENLAREX = "isFromZenlaRex";

    String PHA_MONITOR_DIMENSION_PAGE_URL = "currentPageUrl";

    String PHA_MONITOR_DIMENSION_MANIFEST_URL = "manifestUrl";

    String PHA_MONITOR_DIMENSION_IS_MANIFEST = "isManifest";

    String PHA_MONITOR_DIMENSION_IS_HIT = "isPreloadHit";

    String PHA_MONITOR_DIMENSION_IS_FRAGMENT = "isFragment";

    String PHA_MONITOR_DIMENSION_APP_TYPE = "appType";

    String PHA_MONITOR_DIMENSION_ZENLAREX_PATH_STAGE = "ZenlaRexPathStage";
    /**
     * Measure keys. In reportMeasure the measures map holds Double values, so millisecond
     * timestamps become doubles. A double holds integers exactly up to 2^53 (about 9.0e15), and
     * epoch milliseconds (about 1.7e12) are well below that, so they survive the conversion
     * without loss.
     */
    String PHA_MONITOR_MEASURE_STATUS = "status";
    String PHA_MONITOR_MEASURE_TEMPLATE = "template";
    String PHA_MONITOR_MEASURE_WORKER_DOWNLOAD_START = "workerDownloadStart";
    String PHA_MONITOR_MEASURE_WORKER_JS_GET_TYPE = "workerJSGetType";
    String PHA_MONITOR_MEASURE_WORKER_DOWNLOAD_END = "workerDownloadEnd";
    String PHA_MONITOR_MEASURE_WORKER_EVALUATE_START = "workerEvaluateStart";
    String PHA_MONITOR_MEASURE_WORKER_EVALUATE_END = "workerEvaluateEnd";
    String PHA_MONITOR_MEASURE_PAGE_NAVIGATION_START = "pageNavigationStart";
    String PHA_MONITOR_MEASURE_PAGE_NAVIGATION_START_UTC = "pageNavigationStartUTC";
    String PHA_MONITOR_MEASURE_MANIFEST_SOURCE_TYPE = "manifestSourceType";
    String PHA_MONITOR_MEASURE_MANIFEST_CACHE_TYPE = "manifestCacheType";
    String PHA_MONITOR_MEASURE_MANIFEST_PARSE_START = "manifestParseStart";
    String PHA_MONITOR_MEASURE_MANIFEST_PARSE_END = "manifestParseEnd";
    String PHA_MONITOR_MEASURE_PRELOAD_START = "preloadStart";
    String PHA_MONITOR_MEASURE_PAGE_CREATE_START = "pageCreateStart";
    String PHA_MONITOR_MEASURE_HEADER_PAGE_CREATE_START = "headerPageCreateStart";
    String PHA_MONITOR_MEASURE_TABBAR_PAGE_CREATE_START = "tabbarPageCreateStart";
    String PHA_MONITOR_MEASURE_VIEW_START = "viewStart";
    String PHA_MONITOR_MEASURE_HEADER_VIEW_START = "headerViewStart";
    String PHA_MONITOR_MEASURE_TABBAR_VIEW_START = "tabbarViewStart";
    String PHA_MONITOR_MEASURE_SPLASH_VIEW_START = "splashViewStart";
    String PHA_MONITOR_MEASURE_SPLASH_VIEW_END = "splashViewEnd";
    String PHA_MONITOR_MEASURE_CONTAINER_TYPE = "containerType";
    String PHA_MONITOR_MEASURE_CONTAINER_START = "containerStart";
    String PHA_MONITOR_MEASURE_PAGE_RENDER_FINISHED = "pageRenderFinished";
    /**
     * Holds the same string "offlineResource" as PHA_MONITOR_MODULE_POINT_OFFLINE_RESOURCE. A
     * handler can tell the two uses apart only by where the string is passed: as a point argument
     * or as a map key.
     */
    String PHA_MONITOR_MEASURE_OFFLINE_RESOURCE = "offlineResource";
    String PHA_MONITOR_MEASURE_PAGE_LOAD_REQUEST_START = "pageLoadRequestStart";
    String PHA_MONITOR_MEASURE_MANIFEST_START_LOAD = "manifestStartLoad";
    String PHA_MONITOR_MEASURE_MANIFEST_FINISHED_LOAD = "manifestFinishedLoad";
    String PHA_MONITOR_MEASURE_FIRST_NAV_START= "firstPageNavigationStart";
    String PHA_MONITOR_MEASURE_PRELOAD_PAGE_START_LOAD = "preloadPageStartLoad";
    String PHA_MONITOR_MEASURE_PRELOAD_PAGE_FINISHED_LOAD = "preloadPageFinishedLoad";
    String PHA_MONITOR_MEASURE_DATA_PREFETCHES = "dataPrefetches";
    String PHA_MONITOR_MEASURE_CREATE_PHA_WORKER_START = "createPHAWorkerStart";
    String PHA_MONITOR_MEASURE_CREATE_PHA_WORKER_END= "createPHAWorkerEnd";
    String PHA_MONITOR_MEASURE_FSP= "fsp";//首屏渲染时间
    String PHA_MONITOR_IS_COLD_START = "isColdStart";

    /**
     * Keys for prefetch totals. Counting successes and failures separately lets a handler relate
     * them to the overall count.
     */
    String PHA_MONITOR_DATA_PREFETCH_COUNT = "dataPrefetchCount";
    String PHA_MONITOR_DATA_PREFETCH_SUCCESS_COUNT = "dataPrefetchSuccessCount";
    String PHA_MONITOR_DATA_PREFETCH_FAIL_COUNT = "dataPrefetchFailCount";

    /**
     * Stage names, meant to be passed as the stage argument of reportStage or addStage together
     * with a timestamp.
     */
    String PHA_MONITOR_STAGE_ENTRY = "stageEntry";
    String PHA_MONITOR_STAGE_UC_PREPARE_START = "ucPrepareStart";
    String PHA_MONITOR_STAGE_UC_PREPARE_END = "ucPrepareEnd";
    String PHA_MONITOR_STAGE_UC_PREPARE_COST = "ucPrepareCost";
    String PHA_MONITOR_STAGE_BEFORE_ON_CREATE = "beforeOnCreate";
    String PHA_MONITOR_STAGE_AFTER_ON_CREATE = "afterOnCreate";
    String PHA_MONITOR_STAGE_NAV_PROCESS_END = "navProcessEnd";

    String PHA_MONITOR_UC_T2_URL = "pageUrl";
    /**
     * Holds the same string "uct2" as PHA_MONITOR_MODULE_POINT_UCT2, so the point name and this
     * data key are equal strings.
     */
    String PHA_MONITOR_UC_T2_DURATION = "uct2";
    String PHA_MONITOR_UC_T2_TIMESTAMP = "uct2TimeStamp";

    /**
     * Older overload that takes the extra argument as a plain String. Because of the JSONObject
     * overload below, a call whose third argument is a bare null literal does not compile: neither
     * String nor JSONObject is more specific, so the call is ambiguous and needs a cast.
     */
    @Deprecated
    void reportAlarmSuccess(String module, String point, String arg); // 业务实现不需要用arg对象，只需要传递过去就行
    @Deprecated
    void reportAlarmFail(String module, String point, String arg, String errorCode, String errorMsg);
    /**
     * Preferred overloads, which carry the extra data as a JSONObject; the failure variant adds an
     * error code and message.
     */
    void reportAlarmSuccess(String module, String point, JSONObject arg);
    void reportAlarmFail(String module, String point, JSONObject arg, String errorCode, String errorMsg);
    /**
     * dimensions holds string labels and measures holds numeric values, both keyed by the
     * constants above.
     */
    void reportMeasure(String module, String point, Map<String, String> dimensions, Map<String, Double> measures);
    /**
     * count is a double, so fractional or accumulated amounts can be passed.
     */
    void reportCount(String module, String point, String arg, double count);
    /**
     * Reports a named stage with the caller's timestamp and extra data, tied to the given
     * Fragment.
     */
    void reportStage(String stage, Map<String, Object> extraData, long timestamp, Fragment fragment);


    /**
     * 添加埋点数据
     * @param key
     * @param data
     * @param context 用于获取appid用
     */
    void addProperty(String key, Object data, Fragment context);

    /**
     * 添加节点时间
     * @param stage
     * @param timestamp
     * @param context 用于获取appid用
     */
    void addStage(String stage, long timestamp, Fragment context);
}
