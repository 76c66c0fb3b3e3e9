/*
 * Holds the settings a hot-keyword view is drawn from: a default title, two line limits that both
 * default to 3, a change toggle that is off by default, and nullable keywords and tracking JSON.
 */
package com.alibaba.wireless.search.aksearch.inputpage.refactor

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.search.aksearch.util.Keyword

data class SearchHotKeywordViewRenderData(
    var title: String = "大家都在搜",
    var maxLine: Int = 3,
    var expandMaxLine: Int = 3,
    var showChange: Boolean = false,
    var keywords: ArrayList<Keyword>? = null,
    var trackInfoModel: JSONObject? = null
)
