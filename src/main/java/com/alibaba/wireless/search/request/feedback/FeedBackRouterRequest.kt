/*
 * MTOP request descriptor whose defaults supply the API name and version, with ecode and session
 * not required; keywords and verticalProductFlag start empty for callers to fill.
 */
package com.alibaba.wireless.search.request.feedback

import mtopsdk.mtop.domain.IMTOPDataObject

data class FeedBackRouterRequest(
    var API_NAME: String = "mtop.1688.app.statisfactionService.get",
    var VERSION: String = "1.0",
    var NEED_ECODE: Boolean = false,
    var NEED_SESSION: Boolean = false,
    var keywords: String = "" ,
    var appName: String = "android",
    var verticalProductFlag: String = "",
    var scenario: String = "mainSearch"
) : IMTOPDataObject
