/*
 * Describes the remote recommend API call, with its version and session flags, and carries the
 * parameter object that the repository fills before sending.
 */
package com.alibaba.wireless.search.aksearch.inputpage.request

import mtopsdk.mtop.domain.IMTOPDataObject

class SubscribeDetailRequest: IMTOPDataObject {
    var API_NAME: String = "mtop.relationrecommend.wirelessrecommend.recommend"
    var VERSION: String = "2.0"
    var NEED_ECODE: Boolean = false
    var NEED_SESSION: Boolean = false
    var params: SubscribeDetailParams = SubscribeDetailParams()
    var appId: String = "YOUR_APP_ID"
}
