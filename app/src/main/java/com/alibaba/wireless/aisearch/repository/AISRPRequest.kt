/*
 * Describes the Mtop request that AISRPMainRepository sends: uppercase fields give the API name,
 * version and ecode/session needs, and the other fields carry request parameters.
 */
package com.alibaba.wireless.aisearch.repository

import com.alibaba.wireless.newsearch.result.repository.QuickSearchParams
import mtopsdk.mtop.domain.IMTOPDataObject

class AISRPRequest : IMTOPDataObject {
    var params: QuickSearchParams? = null
    /**
     * The flag is a string, not a Boolean, and defaults to "false" until it is copied from the
     * params.
     */
    var isGray: String? = "false"

    var API_NAME = "mtop.relationrecommend.wirelessrecommend.recommendstream"
    var VERSION = "1.0"
    var NEED_ECODE = false
    var NEED_SESSION = false

    var appId: String = "48541"
}
