/*
 * Server-side outcome codes in the 300xx range: 30000 means no exception, and the others mark
 * filler, short, cache-failure or cached responses.
 */
package com.alibaba.wireless.guess.monitor

internal object ServerErrorCode {
    /**
     * 没有异常
     */
    const val SERVER_ERROR_CODE_NONE = 30000

    /**
     * 返回补位数据
     */
    const val SERVER_ERROR_CODE_RETURN_NONE = 30001

    /**
     * 推荐结果不足
     */
    const val SERVER_ERROR_CODE_LESS_ITEM = 30002
    /**
     * 缓存异常
     */
    const val SERVER_ERROR_CODE_CACHE_ERROR = 30003

    /**
     * 返回缓存数据
     */
    const val SERVER_ERROR_CODE_RETURN_CACHE = 30004

}
