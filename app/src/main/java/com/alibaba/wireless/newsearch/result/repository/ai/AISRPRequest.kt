/*
 * Request body for the WirelessRecommend recommend MTOP call, version 2.0, sent without ecode or
 * session; the search parameters go in params.
 */
package com.alibaba.wireless.newsearch.result.repository.ai

import com.alibaba.wireless.newsearch.result.repository.QuickSearchParams
import mtopsdk.mtop.domain.IMTOPDataObject

class AISRPRequest : IMTOPDataObject {
    /**
     * 接口名称
     */
    var API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend"

    /**
     * 接口版本号
     */
    var VERSION = "2.0"

    /**
     * 接口是否需要使用ecode来完成安全校验
     */
    var NEED_ECODE = false

    /**
     * 接口是否需要带上session
     */
    var NEED_SESSION = false

    var params: QuickSearchParams? = null

    var appId = "APP_ID_PLACEHOLDER"

    /**
     * The gray flag is kept as a string and defaults to "false".
     */
    var isGray: String? = "false"
}
