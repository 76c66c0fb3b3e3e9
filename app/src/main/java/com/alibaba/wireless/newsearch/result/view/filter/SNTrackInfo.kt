/*
 * Carries the exposure and click tracking strings for a filter item, with spm fields and a
 * fastjson JSONObject that default to null.
 */
package com.alibaba.wireless.newsearch.result.view.filter

import com.alibaba.fastjson.JSONObject

data class SNTrackInfo(val expoData: String?,
                  val clickData: String?,
                  var spm: String? = null,
                  var spmc: String? = null,
                  var spmd : String? = null,
                  var uiTrackInfo : JSONObject? = null)
