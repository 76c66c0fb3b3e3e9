/*
 * Builds the analytics parameters for the search result page's tab and sort bar and sends them as
 * click or exposure events. Clicks go through DataTrack.viewClick under the page name constant,
 * and exposures go through UTLog.viewExposeWithSpm. Every spm value is pageSpmAb followed directly
 * by "sort_tab_bar." and then the tab type or "sort". Click events merge in the click arguments
 * from trackInfo. Tab exposures add expo_data instead. The class keeps no mutable state, so its
 * methods can be called in any order.
 */
package com.alibaba.wireless.newsearch.result.view.tab

import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.repository.dto.TabItemBean
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog
import java.util.ArrayList
import java.util.HashMap

class TrackModel(val pageSpmAb: String, val trackInfo: TrackInfoDo?) {

    fun trackTabClick(key: String?, tab: TabItemBean, index: Int) {
        val tabType = tab.type
        val utName = "se_sortTabBar_$tabType"
        val exParams: MutableMap<String, String> = HashMap()
        exParams["tab_name"] = tab.title ?: ""
        exParams[SE_KEYWORD] = key ?: ""
        // Positions are 1-based, so the first tab (index 0) reports "1".
        exParams["tab_position"] = (index + 1).toString()
        val args = trackInfo?.getClickArgs(ROC_UT_NAME)
        // Extra click arguments are added after the base keys, so they can overwrite tab_name,
        // se_keyword or tab_position.
        if (args?.isNotEmpty() == true) {
            exParams.putAll(args)
        }
        // This is set after putAll so that no extra argument can replace it. No separator is
        // inserted, so pageSpmAb must already end with one: "a.b." and type "price" give
        // "a.b.sort_tab_bar.price".
        exParams[SPM_CNT] = "${pageSpmAb}sort_tab_bar.$tabType"

        DataTrack.getInstance().viewClick(PAGE_NEW_SEARCH_RESULT_DATA, utName, exParams)
    }

    fun trackTabExposure(
        key: String?,
        tabName: String?,
        tabList: ArrayList<TabItemBean>?,
        sortList: ArrayList<SortBean>?
    ) {
        tabList?.forEachIndexed { index, tabItemBean ->
            val tabType = tabItemBean.type
            val utName = "se_sortTabBar_$tabType"
            val exParams: MutableMap<String, String> = HashMap()
            exParams["tab_name"] = tabItemBean.title ?: ""
            exParams[SE_KEYWORD] = key ?: ""
            exParams["tab_position"] = (index + 1).toString()
            // Tab exposures carry expo_data only when it is non-null. They never carry the click
            // arguments.
            trackInfo?.expoData?.let { exParams[EXPO_DATA] = it }

            UTLog.viewExposeWithSpm(
                utName,
                "${pageSpmAb}sort_tab_bar.$tabType",
                exParams
            )
        }

        // A group with no children counts only if the item itself is selected. In a group with
        // children, the first selected child is taken. Later groups overwrite earlier ones, so the
        // last group holding a selection wins.
        var selectSortBean: SortBean? = null
        sortList?.forEach { item ->
            val children = item.items
            if (children.isNullOrEmpty()) {
                if (item.selected) {
                    selectSortBean = item
                }
            } else {
                // 取该分组中第一个选中的子项
                for (child in children) {
                    if (child.selected) {
                        selectSortBean = child
                        break
                    }
                }
            }
        }

        // The sort exposure is sent only when something is selected. Its tab_name comes from the
        // tabName argument, not from the tab list.
        selectSortBean?.let { sort ->
            val utName = "se_sortTabBar_sort"
            val exParams: MutableMap<String, String> = HashMap()
            exParams.put("tab_name", tabName ?: "")
            exParams[SE_KEYWORD] = key ?: ""
            exParams["sort_type"] = sort.sortType ?: ""
            exParams["descend_order"] = sort.descendOrder.toString()

            UTLog.viewExposeWithSpm(
                utName,
                "${pageSpmAb}sort_tab_bar.sort",
                exParams
            )
        }
    }


    /**
     * Follows the same steps as trackTabClick, but uses the fixed "sort" spm suffix and sends the
     * sort type and order in place of the tab position.
     */
    fun trackSortClick(key: String?, tabName: String?, sortItem: SortBean) {
        val utName = "se_sortTabBar_sort"
        val exParams: MutableMap<String, String> = HashMap<String, String>()
        exParams["tab_name"] = tabName ?: ""
        exParams[SE_KEYWORD] = key ?: ""
        exParams["sort_type"] = sortItem.sortType ?: ""
        exParams["descend_order"] = sortItem.descendOrder.toString()
        val args = trackInfo?.getClickArgs(ROC_UT_NAME)
        if (args?.isNotEmpty() == true) {
            exParams.putAll(args)
        }
        exParams[SPM_CNT] = "${pageSpmAb}sort_tab_bar.sort"
        DataTrack.getInstance().viewClick(PAGE_NEW_SEARCH_RESULT_DATA, utName, exParams)
    }

    companion object {
        const val PAGE_NEW_SEARCH_RESULT_DATA = "Page_AMNewSNOfferViewController"
        const val SPM_CNT = "spm-cnt"
        const val EXPO_DATA = "expo_data"
        const val SE_KEYWORD = "se_keyword"
        const val ROC_UT_NAME = "click"
    }
}
