/*
 * Pairs the offer ids with their scores and a trace string.
 */
package com.alibaba.wireless.aisearch.repository

import com.alibaba.fastjson.JSONArray

data class ScoreResult(val offerIdList: List<String>, var offerScoreList: JSONArray, var tppTrace: String)
