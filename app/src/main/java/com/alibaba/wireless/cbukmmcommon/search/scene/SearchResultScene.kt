/*
 * Describes a search result scene: how it renders, its filters, layout and theme, and the tracking
 * arguments it reports. setKeyword puts the keyword both into the tracking map and into the
 * keyword filter. getCommonUTArgs later copies non-empty fields into that same map and takes
 * se_keyword from the filter.
 */
package com.alibaba.wireless.cbukmmcommon.search.scene

import com.alibaba.wireless.cbukmmcommon.search.converter.KeywordConverter
import com.alibaba.wireless.cbukmmcommon.search.feedback.FeedBack
import com.alibaba.wireless.cbukmmcommon.search.filter.FilterManager
import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType
import com.alibaba.wireless.cbukmmcommon.search.theme.LightTheme

open class SearchResultScene(
    var pageUrl: String? = null,
    var renderType: RenderType = RenderType.CYBERT,
    var filterManager: FilterManager = FilterManager(),
    // current state
    var listShowType: ListShowType = ListShowType.SINGLE_LINE,
    var backgroundColor: Int = LightTheme.backgroundColor,
    // current theme
    var isLight: Boolean = true,
    // 是否智能展开
    var isSmartExpand: Boolean = false,
    // 反馈词
    var feedBack: FeedBack = FeedBack()
) : Scene() {

    /**
     * Matching is exact and case-sensitive, so any other string, such as "h5", leaves renderType
     * unchanged.
     */
    fun setRenderType(renderTypeStr: String) {
        when (renderTypeStr) {
            "H5" -> this.renderType = RenderType.H5
            "WEEX" -> this.renderType = RenderType.WEEX
            "CYBERT" -> this.renderType = RenderType.CYBERT
        }
    }

    /**
     *  增加相关筛选项
     */
    fun setKeyword(keyword: String?) {
        // The cast lets a null keyword be stored under se_keyword. It stays until getCommonUTArgs
        // finds a non-null first filter value.
        @Suppress("UNCHECKED_CAST")
        (this.commonUTArgs as MutableMap<String, String?>)["se_keyword"] = keyword
        // Each call replaces the keyword filter, so only the latest keyword is kept.
        val filter = KeywordConverter.convert(keyword)
        this.filterManager.filters[FilterType.KEYWORD] = filter
    }

    /**
     *  统一的 commonUTArgs
     */
    private var commonUTArgs = HashMap<String, String>()

    /**
     * A value set here lasts until getCommonUTArgs overwrites its key from a non-empty source, for
     * example "tab" when name is set.
     */
    fun addCommonUTArgs(key: String, value: String) {
        this.commonUTArgs[key] = value
    }

    fun getCommonUTArgs(): HashMap<String, String> {
        if (!this.name.isNullOrEmpty()) {
            this.commonUTArgs["tab"] = this.name!!
        }
        if (!this.tabCode.isNullOrEmpty()) {
            this.commonUTArgs["tabCode"] = this.tabCode!!
            this.commonUTArgs["currentTab"] = this.tabCode!!
        }
        // se_keyword 取自关键词筛选项的第一个值
        val keywordFilter = this.filterManager.getFilter(FilterType.KEYWORD)
        if (null != keywordFilter) {
            // An absent or empty keyword filter, or a null first value, leaves any earlier
            // se_keyword in place. A non-string value is stored as its toString.
            if (keywordFilter.propertyValues.size > 0) {
                val property = keywordFilter.propertyValues[0]
                val value = property.value
                if (null != value) {
                    this.commonUTArgs["se_keyword"] = value.toString()
                }
            }
        }
        if (!this.verticalProductFlag.isNullOrEmpty()) {
            this.commonUTArgs["verticalProductFlag"] = this.verticalProductFlag!!
        }
        if (!this.passParams.isNullOrEmpty()) {
            this.commonUTArgs["passParams"] = this.passParams!!
        }
        // Returns the live map, so edits made by callers show up in later calls.
        return this.commonUTArgs
    }

}
