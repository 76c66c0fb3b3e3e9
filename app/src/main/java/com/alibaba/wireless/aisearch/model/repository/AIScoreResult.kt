/*
 * Carries AI scores: the requested offer ids, their score array and a trace string.
 */
package com.alibaba.wireless.aisearch.model.repository

import com.alibaba.fastjson.JSONArray

data class AIScoreResult(
    val offerIdList: List<String>,
    var offerScoreList: JSONArray,
    var tppTrace: String
)
