/*
 * Request object for an mtop call, with a fixed API name, version and app id, plus flags and a
 * params string the caller can set.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right

import mtopsdk.mtop.domain.IMTOPDataObject

data class ImageRightFilterRequest(
    val API_NAME: String = "mtop.relationrecommend.wirelessrecommend.recommend",
    val VERSION: String = "2.0",
    var NEED_ECODE: Boolean = false,
    var NEED_SESSION: Boolean = false,
    var params: String? = null,
    val appId: String = "32517",
    var isGray: String? = "false"
) : IMTOPDataObject
