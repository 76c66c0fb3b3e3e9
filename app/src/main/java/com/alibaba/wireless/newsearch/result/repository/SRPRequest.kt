/*
 * Request object for one MTOP search call; the repository fills params before building each
 * request from it.
 */
package com.alibaba.wireless.newsearch.result.repository

import mtopsdk.mtop.domain.IMTOPDataObject

class SRPRequest : IMTOPDataObject {
    var API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend"
    var VERSION = "2.0"
    var appId = "32517"
    var isGray: String? = "false"
    var params: QuickSearchParams? = null
    var NEED_ECODE = false
    var NEED_SESSION = false
}
