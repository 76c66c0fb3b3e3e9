/*
 * Numeric error codes for recommendation monitoring, grouped by range. The 100xx codes cover
 * cache, server, offer, refresh, load-more, card-insertion and render failures. The 200xx codes
 * carry a V2_ prefix for the cyber v2 flow. RecommendLogger.logEvent sends the chosen code to DLog
 * as its decimal string, next to an event name from Event, so each number is the value reports are
 * grouped by.
 */
package com.alibaba.wireless.guess.monitor

/**
 * The deprecated constants still compile and keep their numbers, and
 * RecommendLogger.logNetworkError passes ERROR_CODE_NETWORK, so removing one breaks its callers.
 * Codes ending in 00 are not failures: 10000 means none, and 20000 marks a non-fatal V2 case.
 */
object ErrorCode {
    /**
     * 没有异常
     */
    const val ERROR_CODE_NONE = 10000

    /**
     * 缓存异常
     */
    const val ERROR_CODE_CACHE = 10001

    /**
     * 包内数据异常
     */
    @Deprecated("合并入缓存异常")
    const val ERROR_CODE_ASSETS = 10002

    /**
     * 网络请求失败
     */
    @Deprecated("合并入服务异常")
    const val ERROR_CODE_NETWORK = 10003

    /**
     * 接口返回失败码
     */
    const val ERROR_CODE_SERVER = 10004

    /**
     * 添加offer异常
     */
    const val ERROR_CODE_OFFER = 10005

    /**
     * 解析异常
     */
    @Deprecated("合并入数据异常")
    const val ERROR_CODE_PARSE = 10006

    /**
     * loadMore异常
     */
    const val ERROR_CODE_LOAD_MORE = 10007

    /**
     * smartRefresh异常
     */
    const val ERROR_CODE_SMART_REFRESH = 10008

    /**
     * refresh异常
     */
    const val ERROR_CODE_REFRESH = 10009

    /**
     * 插入一张个性化的卡片异常
     */
    const val ERROR_CODE_INSERT_CARD = 10010

    /**
     * 渲染异常
     */
    const val ERROR_CODE_RENDER = 10011

    /**
     * cyber v2 非fatal异常
     */
    const val V2_ERROR_CODE_NOT_FATAL = 20000

    /**
     * 缓存miss
     */
    const val V2_ERROR_CODE_CACHE_MISS = 20001

    /**
     * 卡片不够展示
     */
    const val V2_ERROR_CODE_NOT_ENOUGH_CARD = 20002

    /**
     * 网络错误
     */
    const val V2_ERROR_CODE_NETWORK_ERROR = 20003

    /**
     * 服务器错误
     */
    const val V2_ERROR_CODE_SERVER_ERROR = 20004

    /**
     * 无模版
     */
    const val V2_ERROR_CODE_NO_TEMPLATE = 20005

    /**
     * item内无数据
     */
    const val V2_ERROR_CODE_ITEM_NO_DATA = 20006
    /**
     * 无loadMore引导
     */
    const val V2_ERROR_CODE_LOAD_MORE_DISABLE = 20007

    /**
     * loadMore失败
     */
    const val V2_ERROR_CODE_LOAD_MORE_FAILED = 20008

    /**
     * refresh 失败
     */
    const val V2_ERROR_CODE_REFRESH_FAILED = 20009

    /**
     * SPMD无效
     */
    const val V2_ERROR_CODE_SPMD_INVALID = 20010
    /**
     * 非jstl模板错误
     */
    const val V2_ERROR_CODE_CYBER_ERROR = 20011

    /**
     * 推荐结果空
     */
    const val V2_ERROR_CODE_EMPTY_RECOMMEND = 20012

    /**
     * 刷新无响应
     */
    const val V2_ERROR_CODE_REFRESH_NO_RESPONSE = 20013

    /**
     * loadMore无响应
     */
    const val V2_ERROR_CODE_LOAD_MORE_NO_RESPONSE = 20014

}
