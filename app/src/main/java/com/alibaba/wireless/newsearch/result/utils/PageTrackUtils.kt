/*
 * Sends one analytics custom event, "search_request_page", for a search list request, built from
 * the page number, the page id and the keyword, filter, sort, price, city and quantity fields of
 * the filter model, plus fixed scene and currentTab values.
 */
package com.alibaba.wireless.newsearch.result.utils

import com.alibaba.wireless.newsearch.result.view.filter.FilterManager
import com.alibaba.wireless.ut.DataTrack
import track.utMap

object PageTrackUtils {

    fun trackLoadListPV(paramsRequestDo: FilterManager.FilterModel, pageNum: Int, pageId: String?) {
        DataTrack.getInstance()
            .customEvent("", "search_request_page", object : HashMap<String?, String?>() {
                init {
                    put("page_num", pageNum.toString())
                    put("se_keyword", paramsRequestDo.keywords)
                    put("filters", paramsRequestDo.filtId)
                    put("sort", paramsRequestDo.sortType)
                    put("scene", "search")
                    put("currentTab", "true")
                    put("filterNames", paramsRequestDo.filterNames)
                    put("featurePairNames", paramsRequestDo.featurePairNames)
                    put("categoryNames", paramsRequestDo.categoryNames)
                    put("priceStart", paramsRequestDo.priceStart)
                    put("priceEnd", paramsRequestDo.priceEnd)
                    put("city", paramsRequestDo.city)
                    put("quantityBegin", paramsRequestDo.quantityBegin)
                    put("descendOrder", paramsRequestDo.descendOrder.toString())
                    put("pageId", pageId)
                }
            }.utMap)
    }
}
