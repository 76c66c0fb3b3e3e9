/*
 * Data class holding the fixed API name, version and app id for an MTOP recommend call, plus
 * mutable flags, a params string and a gray marker.
 */
package com.alibaba.wireless.aisearch.model.request

import mtopsdk.mtop.domain.IMTOPDataObject

data class AISearchRightFilterRequest(
	val API_NAME :String = "mtop.relationrecommend.wirelessrecommend.recommend",
	val VERSION  :String = "2.0",
	var NEED_ECODE : Boolean = false,
	var NEED_SESSION : Boolean = false,
	var params : String? = null,
	val appId : String = "32517",
	var isGray : String? = "false"
) : IMTOPDataObject
