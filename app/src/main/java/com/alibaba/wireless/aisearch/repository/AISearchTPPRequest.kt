/*
 * Describes one MTOP request to the recommend API: its name, version, ecode and session flags,
 * JSON params, app id and gray flag.
 */
package com.alibaba.wireless.aisearch.repository

import com.alibaba.fastjson.JSONObject
import mtopsdk.mtop.domain.IMTOPDataObject

class AISearchTPPRequest : IMTOPDataObject {
    var API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend"
    var VERSION = "2.0"
    var NEED_ECODE = false
    var NEED_SESSION = false
    var params: JSONObject? = null
    var appId = "YOUR_APP_ID"

    var isGray: String? = "false"
}
