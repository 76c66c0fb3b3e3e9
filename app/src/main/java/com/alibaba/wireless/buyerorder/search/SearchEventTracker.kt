package com.alibaba.wireless.buyerorder.search

import com.alibaba.wireless.ut.DataTrack

/**
 * Search input page events: one exposure per page instance and one click per submitted search.
 */
object SearchEventTracker {

    fun trackSearchPageExpose() {
        DataTrack.getInstance().viewExpose("order_search_page")
    }

    fun trackSearchSubmit() {
        DataTrack.getInstance().viewClick("order_search_submit")
    }
}
