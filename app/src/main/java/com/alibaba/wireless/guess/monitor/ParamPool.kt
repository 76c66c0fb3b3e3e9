/*
 * Shared key names for monitoring parameter maps. RecommendLogger.logEvent writes ERROR_MSG
 * itself, and the other keys come from callers.
 */
package com.alibaba.wireless.guess.monitor

/**
 * 参数池
 */
object ParamPool {
    // 常用参数
    const val SCENE = "scene"
    const val CARD_TYPE = "cardType"
    const val TRACE_ID = "traceId"
    const val EVENT = "event"
    const val CACHE_KEY = "cacheKey"
    const val APP_AB_PARAMS = "appABParams"
    const val REQUEST_TYPE = "requestType"
    const val CLICK_OFFER = "clickOffer"
    /**
     * The key string is clickSpmd although the constant is CLICK_SPM, so search reports by the
     * string.
     */
    const val CLICK_SPM = "clickSpmd"
    const val CLICK_POS = "clickPos"
    const val ASSETS_DIR = "assetsDir"
    const val OD_OFFER_INFO = "odOfferInfo"
    const val IS_CACHE = "isCache"

    /**
     * 包内缓存错误item
     */
    const val ERROR_ITEM = "errorItem"

    /**
     * 错误信息
     */
    const val ERROR_MSG = "errorMsg"
    /**
     * Unlike ERROR_MSG, logEvent never fills this key, so it reaches reports only through a
     * caller's params.
     */
    const val SERVER_MSG = "serverMsg"

    /**
     * 异常明细
     */
    const val ERROR_DESCRIPTION = "errorDescription"

    /**
     * http错误码
     */
    const val HTTP_ERROR_CODE = "httpErrorCode"

    /**
     * http错误信息
     */
    const val HTTP_ERROR_MSG = "httpErrorMsg"

    /**
     * 改协议前cluster链路上报的内容
     */
    const val APP_AB_PARAMS_OLD_PROTOCOL = "bucket@old"

    /**
     * 改协议后cluster链路上报的内容
     */
    const val APP_AB_PARAMS_NEW_PROTOCOL = "bucket@new"

}
