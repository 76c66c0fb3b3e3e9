/*
 * Defines the string keys under which monitoring values are stored in report maps.
 * RecommendBaseMonitor writes its request, network and context values under these keys, so
 * changing a value renames that field in every report it sends.
 */
package com.alibaba.wireless.guess.cyberv2.monitor

/**
 * 监控上报使用的字段名
 */
object MonitorValuePool {
    //----------------- 请求相关
    const val ALL_COST: String = "allCost"
    /**
     * RecommendBaseMonitor fills this key and ALL_COST with the same value: render finish minus
     * request start.
     */
    const val REFRESH_COST: String = "refreshCost"
    const val RENDER_COST: String = "renderCost"
    const val S_RT: String = "s_rt"
    /**
     * Computed, not read from the response: firstDataTime minus s_rt. For example, "180" and "60"
     * give "120".
     */
    const val RTT: String = "rtt"
    const val TRACE_ID: String = "traceId"
    /**
     * Filled from the same x-eagleeye-id header as TRACE_ID, so both keys carry one value.
     */
    const val EAGLEEYE_ID: String = "eagleeyeId"
    const val BIN_LENGTH: String = "bin_length"
    const val REC_DATA_TIME: String = "recDataTime"
    const val JSON_PARSE_TIME: String = "jsonParseTime"
    const val FIRST_DATA_TIME: String = "firstDataTime"
    const val MTOP_TOTAL_TIME: String = "mtopTotalTime"
    const val IS_PREFETCH: String = "isPrefetch"
    const val DATA_SPEED: String = "dataSpeed"
    const val WAIT_EXECUTE_TIME: String = "waitExecuteTime"
    const val WAIT_CALLBACK_TIME: String = "waitCallbackTime"
    //----------------- cache相关
    const val READ_CACHE_COST: String = "readCacheCost"
    const val CACHE_SIZE: String = "cacheSize"
    const val CACHE_TYPE: String = "cacheType"
    const val CACHE_DATA_LOAD_COST: String = "cacheDataLoadCost"

    //------------------server端
    const val SERVER_DATA_LOAD_COST: String = "serverDataLoadCost"

    //----------------- 链路跟因
    const val SCENE: String = "scene"
    const val SPMC: String = "spmc"
    const val PAGE_TYPE: String = "pageType"
    const val APP_AB_PARAMS: String = "appABParams"
    const val MONITOR_FIELD_MAP: String = "monitorFiledMap"
    const val IS_PRERENDER: String = "isPrerender"

    //------------------- 内部阶段性能数据
    const val CACHE_DATA_COST: String = "cacheDataCost"
    const val SERVER_DATA_COST: String = "serverDataCost"
    const val SERVER_PREPARE_COST: String = "serverPrepareCost"
    const val SERVER_COST: String = "serverCost"
    const val END_REQUEST: String = "endRequest"
}
