/*
 * Turns a hot-keyword component DTO into the render data that the search input page shows.
 * updateHotKeywords first reads display settings from the DTO's fields map. It then builds a
 * Keyword list from the hotKeywords array in hotKeywordResult and passes the result's requestId to
 * the app-wide executeTime object. Last, it writes the keywords and tracking data into the render
 * value and calls refresh().
 */
package com.alibaba.wireless.search.aksearch.inputpage.refactor

import appcontext.AppContextHolder
import app.viewstate.SearchHotKeywordViewRenderData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.search.aksearch.pelrito.dto.SearchInputHotKeywordComponentDto
import com.alibaba.wireless.search.aksearch.util.Keyword
import com.alibaba.wireless.uikit.Environment
import com.alibaba.wireless.uikit.ZViewModel

/**
 * 热词 Component
 */
class SearchHotKeywordViewModel(environment: Environment?) :
    ZViewModel<SearchInputHotKeywordComponentDto, SearchHotKeywordViewRenderData>(environment) {
    /**
     * Starts as an empty render data object, and in this class only updateHotKeywords fills it.
     */
    override fun computeValue(): SearchHotKeywordViewRenderData {
        return SearchHotKeywordViewRenderData()
    }

    /**
     * 更新数据
     */
    fun updateHotKeywords(searchInputHotKeywordComponentDto: SearchInputHotKeywordComponentDto) {
        // One try covers all the settings. If maxLines or expendLines is a String that is not a
        // whole number, toInt throws. The title may already be set by then, but the line counts
        // and showChange keep their previous values.
        try {
            val title: Any? = searchInputHotKeywordComponentDto.fields.get("title")
            if (title != null && title is String) {
                getRenderValue()?.title = title
            }
            val maxLinesObj: Any? = searchInputHotKeywordComponentDto.fields.get("maxLines")
            val expendLinesObj: Any? = searchInputHotKeywordComponentDto.fields.get("expendLines")
            // Counts arrive as strings, so "3" gives 3. A missing or non-String value gives 0, and
            // that 0 is still written to the render data.
            val maxLine = if (maxLinesObj != null && maxLinesObj is String) {
                maxLinesObj.toInt()
            } else {
                0
            }
            val expendLines = if (expendLinesObj != null && expendLinesObj is String) {
                expendLinesObj.toInt()
            } else {
                0
            }
            getRenderValue()?.maxLine = maxLine
            getRenderValue()?.expandMaxLine = expendLines
            val isShowChange: Any? =
                searchInputHotKeywordComponentDto.fields.get("isShowChange")
            // Only the exact String "true" turns showChange on. A Boolean true or "TRUE" gives
            // false, because equals compares both type and case.
            getRenderValue()?.showChange = "true" == isShowChange
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        // Stays empty unless hotKeywords is built without error. It is always written to the
        // render value below and replaces any earlier keywords.
        val list: ArrayList<Keyword> = ArrayList()

        val hotKeywordResult = searchInputHotKeywordComponentDto.hotKeywordResult
        var trackInfoModel: JSONObject? = null
        if (hotKeywordResult != null) {
            val hotKeywordsObj = hotKeywordResult["hotKeywords"]
            // Needs hotKeywords to already be a JSONArray. The array is then turned into a string
            // and parsed again, so the Keywords are built from a separate copy.
            if (hotKeywordsObj is JSONArray) {
                try {
                    val jsonArray = JSON.parseArray(hotKeywordResult["hotKeywords"].toString())
                    // Keywords collect here and are added to list only after the whole loop
                    // finishes. A throw on any entry therefore leaves list empty, not partly
                    // filled.
                    val temp: MutableList<Keyword> = ArrayList()
                    for (`object` in jsonArray) {
                        // Entries that are not JSON objects are skipped without a log.
                        if (`object` is JSONObject) {
                            val keyword = Keyword()
                            // Each field is copied only when it is present and non-empty, so a
                            // blank value leaves the Keyword's own default as it is.
                            if (`object`.containsKey("backgroundColor") && (`object`.getString("backgroundColor")).isNotEmpty()) {
                                keyword.backgroundColor = `object`.getString("backgroundColor")
                            }
                            if (`object`.containsKey("foregroundColor") && (`object`.getString("foregroundColor")).isNotEmpty()) {
                                keyword.foregroundColor = `object`.getString("foregroundColor")
                            }
                            if (`object`.containsKey("keyword") && (`object`.getString("keyword")).isNotEmpty()) {
                                keyword.keyword = `object`.getString("keyword")
                            }
                            if (`object`.containsKey("leftImage") && (`object`.getString("leftImage")).isNotEmpty()) {
                                keyword.leftImage = `object`.getString("leftImage")
                            }
                            if (`object`.containsKey("rightImage") && (`object`.getString("rightImage")).isNotEmpty()) {
                                keyword.rightImage = `object`.getString("rightImage")
                            }
                            if (`object`.containsKey("source") && (`object`.getString("source")).isNotEmpty()) {
                                keyword.source = `object`.getString("source")
                            }
                            if (`object`.containsKey("subScene") && (`object`.getString("subScene")).isNotEmpty()) {
                                keyword.subScene = `object`.getString("subScene")
                            }
                            if (`object`.containsKey("tabCode") && (`object`.getString("tabCode")).isNotEmpty()) {
                                keyword.tabCode = `object`.getString("tabCode")
                            }
                            if (`object`.containsKey("text") && (`object`.getString("text")).isNotEmpty()) {
                                keyword.text = `object`.getString("text")
                            }
                            // filter and type both set keyword.type, and type is checked second.
                            // With filter "a" and type "b", the result is "b".
                            if (`object`.containsKey("filter") && (`object`.getString("filter")).isNotEmpty()) {
                                keyword.type = `object`.getString("filter")
                            }
                            if (`object`.containsKey("type") && (`object`.getString("type")).isNotEmpty()) {
                                keyword.type = `object`.getString("type")
                            }
                            if (`object`.containsKey("url") && (`object`.getString("url")).isNotEmpty()) {
                                keyword.url = `object`.getString("url")
                            }
                            if (`object`.containsKey("verticalProductFlag") && (`object`.getString("verticalProductFlag")).isNotEmpty()) {
                                keyword.verticalProductFlag = `object`.getString("verticalProductFlag")
                            }
                            temp.add(keyword)
                        }
                    }
                    list.addAll(temp)
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }
            // The request id is passed on only when it is a String and executeTime exists. A
            // failure here is logged and does not stop the update.
            if (hotKeywordResult["requestId"] is String && AppContextHolder.getInstance().executeTime != null) {
                try {
                    val searchProcedure = AppContextHolder.getInstance().executeTime!!
                    searchProcedure.setHotKeywordsRequestId(hotKeywordResult["requestId"] as String)
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }
            // Any other value leaves trackInfoModel null, and that null then replaces the previous
            // tracking data.
            if (hotKeywordResult["trackInfoModel"] is JSONObject) {
                trackInfoModel = hotKeywordResult["trackInfoModel"] as JSONObject
            }
        }
        getRenderValue()?.keywords = list
        getRenderValue()?.trackInfoModel = trackInfoModel
        // Runs once after all render fields are set, including when hotKeywordResult was null and
        // the keyword list is empty.
        refresh()
    }
}
