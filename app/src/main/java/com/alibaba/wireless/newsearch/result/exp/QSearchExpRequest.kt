/*
 * Describes an MTOP data object: API name, version, ecode and session flags, an app id, and an
 * ExpParams payload.
 */
package com.alibaba.wireless.newsearch.result.exp

import mtopsdk.mtop.domain.IMTOPDataObject

class QSearchExpRequest : IMTOPDataObject {
    var API_NAME: String = "mtop.relationrecommend.wirelessrecommend.recommend"
    var VERSION: String = "2.0"
    var NEED_ECODE: Boolean = false
    var NEED_SESSION: Boolean = false
    /**
     * Starts as ExpParams(), so the default expKeys is used unless this is replaced.
     */
    var params: ExpParams = ExpParams()
    var appId: String = "YOUR_APP_ID"
}
