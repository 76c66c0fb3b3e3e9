/*
 * Holds the fields sent for the shopping-cart render request: scene name, JSON-encoded params,
 * ultron and recommendation params, API name and version. isGray takes AppDebugFlags.isGray at
 * construction unless a value is passed.
 */
package com.alibaba.wireless.orderlistV2.model

import com.alibaba.wireless.util.AppDebugFlags

import mtopsdk.mtop.domain.IMTOPDataObject

data class ShopCartPageComponentRequestData(
    var sceneName: String? = null,
    var params: String? = null,
    var ultronParam: String? = null,
    val recommendParams: String? = null,
    var isGray: Boolean = AppDebugFlags.isGray,
    val API_NAME: String,
    val NEED_ECODE: Boolean = false,
    val NEED_SESSION: Boolean = false,
    val VERSION: String = "2.0",
    val page: String = "abx_requestScrope",
    val recommendSceneName: String = "pegasus_2866388"
) : IMTOPDataObject
