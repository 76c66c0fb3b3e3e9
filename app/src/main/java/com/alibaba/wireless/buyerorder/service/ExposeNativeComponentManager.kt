/*
 * Reports view exposures for three parts of the search UI: the head, the type switch and the
 * history. Each method builds an ordered map with an spm-cnt value and an expo_data list, then
 * calls DataTrack.viewExpose under a fixed name, with an empty first argument and 0.
 */
package com.alibaba.wireless.buyerorder.service

import com.alibaba.wireless.ut.DataTrack

import java.util.LinkedHashMap

class ExposeNativeComponentManager {

    fun exposeSearchHead() {
        val expoData = LinkedHashMap<String, String>()
        expoData["spm-cnt"] = SPMC_SEARCH_HEAD
        // expo_data is "spm_list@" followed by underscore-joined element names and a closing "^".
        expoData["expo_data"] = "spm_list@back_searchBox_searchButton^"
        DataTrack.getInstance().viewExpose("", "search_head", 0, expoData)
    }

    fun exposeSearchTypeSwitch() {
        val expoData = LinkedHashMap<String, String>()
        expoData["spm-cnt"] = SPMC_SEARCH_TYPE_SWITCH
        expoData["expo_data"] = "spm_list@sellerLoginId_receiverName_receiverTel_trackingNo^"
        DataTrack.getInstance().viewExpose("", "search_type_switch", 0, expoData)
    }

    fun exposeSearchHistory() {
        val expoData = LinkedHashMap<String, String>()
        expoData["spm-cnt"] = SPMC_SEARCH_HISTORY
        expoData["expo_data"] = "spm_list@searchItemHistory_delete^"
        DataTrack.getInstance().viewExpose("", "search_history", 0, expoData)
    }

    /**
     * These are the spm-cnt values sent with the matching exposures.
     */
    companion object {
        const val SPMC_SEARCH_HEAD = "a262eq.29688796.search_head.0"
        const val SPMC_SEARCH_HISTORY = "a262eq.29688796.search_history.0"
        const val SPMC_SEARCH_TYPE_SWITCH = "a262eq.29688796.search_type_switch.0"
    }
}
