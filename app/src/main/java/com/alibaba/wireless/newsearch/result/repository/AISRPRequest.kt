/*
 * Supplies fixed settings for ISRPRequest: API name, version "1.0", and both the ecode and session
 * flags off.
 */
package com.alibaba.wireless.newsearch.result.repository

class AISRPRequest : ISRPRequest {
    override var API_NAME: String = "mtop.relationrecommend.wirelessrecommend.recommendstream"

    override var VERSION: String = "1.0"

    override var NEED_ECODE: Boolean = false

    override var NEED_SESSION: Boolean = false

    override var params: QuickSearchParams? = null

    override var appId: String = "<APP_ID>"

    /**
     * The gray flag is kept as the text "false", not as a Boolean.
     */
    override var isGray: String? = "false"
}
