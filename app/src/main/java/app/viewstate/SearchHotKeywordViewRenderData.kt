/*
 * Holds mutable display settings for a hot-keyword block: title, collapsed and expanded line
 * limits, a change toggle, keywords and tracking data.
 */
package app.viewstate

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.search.aksearch.util.Keyword

data class SearchHotKeywordViewRenderData(
        var title:String="大家都在搜",
        var maxLine:Int=3,
        var expandMaxLine:Int=3,
        var showChange:Boolean=false,
        var keywords:ArrayList<Keyword>?=null,
        var trackInfoModel: JSONObject?=null )
