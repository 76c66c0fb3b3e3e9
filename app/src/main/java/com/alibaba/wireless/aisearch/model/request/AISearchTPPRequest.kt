/*
 * Describes a request to the recommend API, version 2.0, with the same flags as the stream request
 * but a raw JSONObject as params.
 */
package com.alibaba.wireless.aisearch.model.request

import com.alibaba.fastjson.JSONObject
import mtopsdk.mtop.domain.IMTOPDataObject

class AISearchTPPRequest : IMTOPDataObject {
    var NEED_ECODE = false
    var NEED_SESSION = false
    var params: JSONObject? = null
    var API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend"
    var VERSION = "2.0"
    var appId = "48541"
    var isGray: String? = "false"
}
