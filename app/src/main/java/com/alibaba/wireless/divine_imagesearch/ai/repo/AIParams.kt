/*
 * Holds the settings for the streaming call; AIRepository copies API_NAME, VERSION, isGray, appId
 * and passParams into the MTOP request.
 */
package com.alibaba.wireless.divine_imagesearch.ai.repo

import logging.GlobalFlags

data class AIParams(
    val API_NAME: String? = "mtop.relationrecommend.WirelessRecommend.recommendstream",
    val VERSION: String? = "1.0",
    val isGray: String = GlobalFlags.isDebugMode().toString(),
    val NEED_ECODE: Boolean = false,
    val NEED_SESSION: Boolean = false,
    var passParams: String? = "",
    val appId: String? = "53911"
)
