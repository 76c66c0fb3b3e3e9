package tracking

import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.ut.DataTrack

/**
 * Tracks each result-page request of the AI search as a "search_request_page" event, with the
 * page number asked for next, the keyword and the filter and sort of the request.
 */
object SearchRequestTracker {

    @JvmStatic
    fun trackRequest(filterModel: FilterModel?, pageIndex: Int, keyWords: String?) {
        val args = HashMap<String, String>()
        args["page_num"] = pageIndex.toString()
        keyWords?.let { args["se_keyword"] = it }
        if (filterModel != null) {
            filterModel.filtId?.let { args["filters"] = it }
            filterModel.sortType?.let { args["sort"] = it }
            filterModel.priceStart?.let { args["priceStart"] = it }
            filterModel.priceEnd?.let { args["priceEnd"] = it }
            filterModel.city?.let { args["city"] = it }
            filterModel.quantityBegin?.let { args["quantityBegin"] = it }
            args["descendOrder"] = filterModel.descendOrder.toString()
        }
        DataTrack.getInstance().customEvent("", "search_request_page", args)
    }
}
