/*
 * Request object for the recommendstream MTOP API; isGray holds the debug flag as the string
 * "true" or "false".
 */
package com.alibaba.wireless.newsearch.result.repository

import logging.GlobalFlags

import mtopsdk.mtop.domain.IMTOPDataObject

class SRPStreamRequest : IMTOPDataObject {
    var NEED_ECODE = false
    var NEED_SESSION = false
    var API_NAME = "mtop.relationrecommend.WirelessRecommend.recommendstream"
    var VERSION = "1.0"
    var isGray = GlobalFlags.isDebugMode().toString()
    var params: String? = ""
    var appId = "YOUR_APP_ID"

}
