/*
 * Describes an MTOP request as a data object with a fixed API name, version and app id, plus
 * changeable session and ecode flags, params and a gray flag.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import mtopsdk.mtop.domain.IMTOPDataObject

data class RightFilterRequest constructor(
    val API_NAME: String = "mtop.relationrecommend.wirelessrecommend.recommend",
    val VERSION: String = "2.0",
    var NEED_ECODE: Boolean = false,
    var NEED_SESSION: Boolean = false,
    var params: String? = null,
    val appId: String = "32517",
    var isGray: String? = "false"
) : IMTOPDataObject
