/*
 * Holds the API name, version, app id and JSON params for one recommend-card MTOP request, and
 * implements IMTOPDataObject.
 */
package com.alibaba.wireless.newsearch.result.replacecard.request

import com.alibaba.fastjson.JSONObject
import mtopsdk.mtop.domain.IMTOPDataObject

class RecommendCardRequest : IMTOPDataObject {
    var API_NAME : String = "mtop.relationrecommend.wirelessRecommend.recommend"
    var params: JSONObject? = null
    var VERSION: String = "2.0"
    var appId: String = "YOUR_APP_ID"
}
