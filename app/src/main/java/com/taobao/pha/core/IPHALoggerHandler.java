/*
 * Contract for reporting monitoring events, plus shared string keys for module, point, dimension,
 * measure and count names and integer severity levels. Implementations receive alarms as success
 * or failure, leveled free-form messages, measures split into string dimensions and numeric
 * values, stage timing maps with a preload latency, and named counts.
 */
package com.taobao.pha.core;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public interface IPHALoggerHandler {

    /**
     * Fields declared in an interface are implicitly public, static and final, so every key here
     * is a constant even without the final keyword.
     */
    public static String PHA_LOGGER_MODULE = "PHA";

    /**
     * The point keys are short lowercase labels for the three point kinds: alarm, performance and
     * launch.
     */
    public static String PHA_LOGGER_MODULE_POINT_ALARM = "alarm";
    public static String PHA_LOGGER_MODULE_POINT_PERFORMANCE = "performance";
    public static String PHA_LOGGER_MODULE_POINT_LAUNCH = "launch";


    /**
     * The DIMENSION keys name string attributes, which suits the String-valued dimensions map of
     * reportMeasure. status and template carry MEASURE names but are grouped here.
     */
    public static String PHA_LOGGER_DIMENSION_VALUES = "values";
    public static String PHA_LOGGER_DIMENSION_ERROR_MSG = "errorMsg";
    public static String PHA_LOGGER_DIMENSION_ERROR_CODE = "errorCode";
    public static String PHA_LOGGER_DIMENSION_IS_MANIFEST = "isManifest";
    public static String PHA_LOGGER_DIMENSION_MANIFEST_URL = "manifestUrl";
    public static String PHA_LOGGER_DIMENSION_IS_HIT = "isPreloadHit";
    public static String PHA_LOGGER_DIMENSION_PAGE_URL = "currentPageUrl";
    public static String PHA_LOGGER_DIMENSION_PRELOAD_URL = "preloadUrl";
    public static String PHA_LOGGER_MEASURE_STATUS = "status";
    public static String PHA_LOGGER_MEASURE_TEMPLATE = "template";

    /**
     * Several keys come in start/end pairs that bracket one phase each, such as
     * workerDownloadStart with workerDownloadEnd and manifestParseStart with manifestParseEnd.
     */
    public static String PHA_LOGGER_MEASURE_FSP = "fsp";
    public static String PHA_LOGGER_MEASURE_OFFLINE_RESOURCE = "offlineResource";
    public static String PHA_LOGGER_MEASURE_PRELOAD_START = "preloadStart";
    public static String PHA_LOGGER_MEASURE_PRELOAD_PAGE_START_LOAD = "preloadPageStartLoad";
    public static String PHA_LOGGER_MEASURE_PRELOAD_PAGE_FINISHED_LOAD = "preloadPageFinishedLoad";
    public static String PHA_LOGGER_MEASURE_CREATE_PHA_WORKER_START = "createPHAWorkerStart";
    public static String PHA_LOGGER_MEASURE_CREATE_PHA_WORKER_END = "createPHAWorkerEnd";
    public static String PHA_LOGGER_MEASURE_WORKER_DOWNLOAD_START = "workerDownloadStart";
    public static String PHA_LOGGER_MEASURE_WORKER_DOWNLOAD_END = "workerDownloadEnd";
    public static String PHA_LOGGER_MEASURE_WORKER_JS_GET_TYPE = "workerJSGetType";
    public static String PHA_LOGGER_MEASURE_WORKER_EVALUATE_END = "workerEvaluateEnd";
    public static String PHA_LOGGER_MEASURE_PAGE_NAVIGATION_START = "pageNavigationStart";
    public static String PHA_LOGGER_MEASURE_PAGE_NAVIGATION_START_UTC = "pageNavigationStartUTC";
    public static String PHA_LOGGER_MEASURE_PAGE_CREATE_START = "pageCreateStart";
    public static String PHA_LOGGER_MEASURE_PAGE_LOAD_REQUEST_START = "pageLoadRequestStart";
    public static String PHA_LOGGER_MEASURE_PAGE_RENDER_FINISHED = "pageRenderFinished";
    public static String PHA_LOGGER_MEASURE_MANIFEST_PREFETCH_TYPE = "manifestPrefetchType";
    public static String PHA_LOGGER_MEASURE_FIRST_NAV_START = "firstPageNavigationStart";
    public static String PHA_LOGGER_MEASURE_MANIFEST_START_LOAD = "manifestStartLoad";
    public static String PHA_LOGGER_MEASURE_MANIFEST_FINISHED_LOAD = "manifestFinishedLoad";
    public static String PHA_LOGGER_MEASURE_MANIFEST_PARSE_START = "manifestParseStart";
    public static String PHA_LOGGER_MEASURE_MANIFEST_PARSE_END = "manifestParseEnd";

    /**
     * Count keys for data prefetching; the success and fail counts sit beside the total count.
     */
    public static String PHA_LOGGER_DATA_PREFETCH_COUNT = "dataPrefetchCount";
    public static String PHA_LOGGER_DATA_PREFETCH_SUCCESS_COUNT = "dataPrefetchSuccessCount";
    public static String PHA_LOGGER_DATA_PREFETCH_FAIL_COUNT = "dataPrefetchFailCount";


    /**
     * Levels rise from 1 for VERBOSE to 4 for ERROR, so a higher number means more severe; there
     * is no level between DEBUG and WARN.
     */
    public static class PHALoggerLevel {
        public static final int VERBOSE = 1;
        public static final int DEBUG = 2;
        public static final int WARN = 3;
        public static final int ERROR = 4;

        static {
            Dog.watch(254, "com.taobao.android:pha-core");
        }
    }

    /**
     * A failure alarm carries a code, a message and a free-form args string, while the success
     * form carries only one values string.
     */
    public void reportAlarmFail(String module, String point, String failCode, String failMessage, String args);
    public void reportAlarmSuccess(String module, String point, String values);
    /**
     * Unlike the two alarm methods above, this takes a PHALoggerLevel value and a tag in place of
     * a module and point. reportMeasure and reportCount below also take a level, but reportStage
     * does not.
     */
    public void reportAlarm(int level, String tag, String message);

    /**
     *
     * @param module 模块
     * @param dimensions 维度
     * @param measure 度量值
     */
    public void reportMeasure(int level, String module, Map<String, String> dimensions, Map<String, Double> measure);

    /**
     * @param stage 阶段
     * @param values 启动时间点
     * @param preloadLatency 预启动耗时
     */
    public void reportStage(String stage, Map<String, Object> values, long preloadLatency);


    /**
     * 上报计数数据
     */
    public void reportCount(int level, String module, String point, String name, double count);
}
