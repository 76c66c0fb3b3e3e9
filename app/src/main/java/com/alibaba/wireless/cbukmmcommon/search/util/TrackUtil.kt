/*
 * Adds an spmd entry holding the given name to the tracking args. If the quick filter's track info
 * has an spmc, the same name and that spmc are also registered with the shared SpmDataCenter.
 */
package com.alibaba.wireless.cbukmmcommon.search.util

import com.alibaba.wireless.cbukmmcommon.search.filter.FilterManager
import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType
import com.alibaba.wireless.ut.spm.SpmDataCenter

import java.util.HashMap

object TrackUtil {

    fun putSpmCnt(filterManager: FilterManager, args: HashMap<Any, Any>, name: String) {
        args["spmd"] = name
        filterManager.getFilter(FilterType.QUICK_FILTER)?.trackInfo?.let {
            it.spmc?.let { spmc ->
                SpmDataCenter.getInstance().addSpm(name, spmc, "custom", "view")
            }
        }
    }
}
