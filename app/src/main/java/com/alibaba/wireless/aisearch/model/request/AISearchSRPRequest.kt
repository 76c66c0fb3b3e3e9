/*
 * Describes a request to the recommendstream API: its name, version, app id, gray flag and
 * AISearchParams as the payload.
 */
package com.alibaba.wireless.aisearch.model.request

import com.alibaba.wireless.newsearch.result.viewmodel.AISearchParams
import mtopsdk.mtop.domain.IMTOPDataObject

class AISearchSRPRequest : IMTOPDataObject {
    var NEED_ECODE = false
    var NEED_SESSION = false
    var params: AISearchParams? = null
    var API_NAME = "mtop.relationrecommend.wirelessrecommend.recommendstream"
    var VERSION = "1.0"
    var appId = "48541"
    /**
     * The gray flag is a string, not a Boolean.
     */
    var isGray: String? = "false"
}
