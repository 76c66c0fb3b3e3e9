/*
 * Builds and sends tracking events for the sort tab bar on a search result page. Each event
 * collects its fields in a fresh string map, using empty strings for a null keyword, title, tab
 * name or sort type. It forms the spm by joining pageSpmAb directly with "sort_tab_bar." and a
 * suffix. Exposures go through UTLog.viewExposeWithSpm, and clicks go through DataTrack.viewClick
 * under a fixed page name with click arguments from trackInfo merged in. exposeSortAndTab is the
 * bulk entry point: it exposes every tab, then at most one selected sort item. Each method first
 * checks InstrumentAPI, and when support is reported for its index it hands its arguments to
 * surgeonFlag and skips its own body.
 */
package com.alibaba.wireless.newsearch.result.view.tab

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.repository.dto.TabItemBean
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog

class SortTabTrackModel(private val pageSpmAb: String, private val trackInfo: TrackInfoDo?) {
    /**
     * 曝光tab、排序全部的曝光
     */
    fun exposeSortAndTab(keyword: String?, currentTabName: String?, tabList: List<TabItemBean>?, sortList: List<SortBean>?) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, keyword, currentTabName, tabList, sortList))
            return
        }
        // tab曝光
        tabList?.forEachIndexed { index, tabItemBean ->
            tabExpoTrack(keyword, tabItemBean, index)
        }
        //排序曝光
        // 拿到当前的排序数据
        var expoSortItem: SortBean? = null
        // The chosen item is overwritten as the loop runs, so the last match in list order wins. A
        // bean with no sub-items counts if it is selected itself. A bean with sub-items counts
        // only through its first selected sub-item, never through its own flag. Example: [A
        // selected with no items, B with b1 unselected and b2 selected] gives b2.
        sortList?.forEach { si ->
            if (si.items.isNullOrEmpty()) {
                if (si.selected) {
                    expoSortItem = si
                }
            } else {
                // 取子项中第一个选中的
                for (sub in si.items) {
                    if (sub.selected) {
                        expoSortItem = sub
                        break
                    }
                }
            }
        }
        // When no bean or sub-item is selected nothing is sent, so one call yields at most one
        // sort exposure.
        expoSortItem?.let {
            sortExpoTrack(keyword, currentTabName, it)
        }
    }

    fun tabExpoTrack(keyword: String?, tabItem: TabItemBean, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, keyword, tabItem, position))
            return
        }
        val ar = tabItem.type
        val arg1 = "se_sortTabBar_$ar"
        val args: MutableMap<String, String> = HashMap()
        args["tab_name"] = tabItem.title ?: ""
        args["se_keyword"] = keyword ?: ""
        // Positions go out 1-based: list index 0 is sent as "1".
        args["tab_position"] = (position + 1).toString()
        trackInfo?.expoData?.let {
            args["expo_data"] = it
        }
        // pageSpmAb is joined with no separator, so a pageSpmAb of "x.y." and a type of "all" give
        // "x.y.sort_tab_bar.all".
        val arg2 = "$pageSpmAb" + "sort_tab_bar" + "." + ar
        UTLog.viewExposeWithSpm(arg1, arg2, args)
    }

    fun tabClickTrack(keyword: String?, tabItem: TabItemBean, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, keyword, tabItem, position))
            return
        }
        val ar = tabItem.type
        val arg1 = "se_sortTabBar_$ar"
        val args: MutableMap<String, String> = HashMap()
        args["tab_name"] = tabItem.title ?: ""
        args["se_keyword"] = keyword ?: ""
        args["tab_position"] = (position + 1).toString()
        // Click arguments are added after the tab fields, so any key they share takes the
        // trackInfo value; spm-cnt is set afterwards and always keeps the computed spm.
        trackInfo?.getClickArgs("click")?.let {
            if (it.isNotEmpty()) {
                args.putAll(it)
            }
        }
        args["spm-cnt"] = "$pageSpmAb" + "sort_tab_bar" + "." + ar
        DataTrack.getInstance().viewClick("Page_AMNewSNOfferViewController", arg1, args)
    }

    fun sortExpoTrack(keyword: String?, tabName: String?, sortItem: SortBean) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, keyword, tabName, sortItem))
            return
        }
        val args: MutableMap<String, String> = HashMap()
        args["tab_name"] = tabName ?: ""
        args["se_keyword"] = keyword ?: ""
        args["sort_type"] = sortItem.sortType ?: ""
        args["descend_order"] = sortItem.descendOrder.toString()
        val arg2 = "$pageSpmAb" + "sort_tab_bar" + "." + "sort"
        UTLog.viewExposeWithSpm("se_sortTabBar_sort", arg2, args)
    }

    fun sortClickTrack(keyword: String?, tabName: String?, sortItem: SortBean) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, keyword, tabName, sortItem))
            return
        }
        val eventName = "se_sortTabBar_sort"
        val args: MutableMap<String, String> = HashMap()
        args["tab_name"] = tabName ?: ""
        args["se_keyword"] = keyword ?: ""
        args["sort_type"] = sortItem.sortType ?: ""
        args["descend_order"] = sortItem.descendOrder.toString()
        trackInfo?.getClickArgs("click")?.let {
            if (it.isNotEmpty()) {
                args.putAll(it)
            }
        }
        args["spm-cnt"] = "$pageSpmAb" + "sort_tab_bar" + "." + "sort"
        DataTrack.getInstance().viewClick("Page_AMNewSNOfferViewController", eventName, args)
    }

    companion object {
        /**
         * Held in the companion, so one value is shared by every instance and checked on each
         * call.
         */
        private var surgeonFlag: ISurgeon? = null
    }
}
