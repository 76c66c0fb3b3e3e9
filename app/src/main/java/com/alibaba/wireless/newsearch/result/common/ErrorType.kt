/*
 * Constant string codes for search-result error kinds, such as network, API, data, empty-result
 * and load-more failures.
 */
package com.alibaba.wireless.newsearch.result.common

object ErrorType {
    const val NET_ERROR = "net_error"

    const val DATA_ERROR = "data_error"

    const val EMPTY_ERROR = "empty_error"

    const val API_ERROR = "api_error"

    const val LOAD_MORE_ERROR = "load_more_error"

    const val KEYWORD_ERROR = "keyword_error"

    const val NET_SYS_ERROR = "net_sys_error"

    const val CDN_EXP_CLOSE = "cdn_exp_close"
}
