/*
 * Reports one custom tracking event per search request, carrying the page number, page id and the
 * filter model's keyword, filter, sort, price, city and quantity fields as strings.
 */
package search.header

import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.ut.DataTrack

object SearchTrackHelper {
    fun trackSearchRequest(filterModel: FilterModel, pageNum: Int, pageId: String?) {
        val properties = HashMap<String, String>().apply {
            put("page_num", pageNum.toString())
            // Null filter fields are sent as empty strings rather than omitted, so every key is
            // present in each event.
            put("se_keyword", filterModel.keywords ?: "")
            put("filters", filterModel.filtId ?: "")
            put("sort", filterModel.sortType ?: "")
            // scene and currentTab are fixed, always "search" and "true".
            put("scene", "search")
            put("currentTab", true.toString())
            put("filterNames", filterModel.filterNames ?: "")
            put("featurePairNames", filterModel.featurePairNames ?: "")
            put("categoryNames", filterModel.categoryNames ?: "")
            put("priceStart", filterModel.priceStart ?: "")
            put("priceEnd", filterModel.priceEnd ?: "")
            put("city", filterModel.city ?: "")
            put("quantityBegin", filterModel.quantityBegin ?: "")
            put("descendOrder", filterModel.descendOrder.toString())
            put("pageId", pageId ?: "")
        }
        // The event name is fixed as search_request_page.
        DataTrack.getInstance().customEvent("", "search_request_page", properties)
    }
}
