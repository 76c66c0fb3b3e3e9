/*
 * Two variants carry the same score map and count; only the subtype tells them apart.
 */
package com.alibaba.wireless.aisearch.utils

import com.alibaba.fastjson.JSONObject

sealed class ScoreDataWrapper {
   data class Refresh(val newScores: Map<String, JSONObject>,val count: Int) : ScoreDataWrapper()
   data class Append(val newScores: Map<String, JSONObject>,val count: Int) : ScoreDataWrapper()
}
