package com.alibaba.wireless.newsearch.result.view.filter

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo

/**
 * Filter tracking of one tab whose request model is a FilterManager.FilterModel (the AI search
 * title bar): reset, confirm and item clicks are reported through FilterTracker with the tab name
 * and the model's current keywords and vertical flag.
 */
class FilterTabController(private val tabName: String?, private val filterModel: FilterManager.FilterModel?) {

    private fun tracker(): FilterTracker {
        val model = filterModel?.let {
            FilterModel().apply {
                keywords = it.keywords
                verticalProductFlag = it.verticalProductFlag
            }
        }
        return FilterTracker(tabName, model)
    }

    fun onFilterReset(trackInfo: TrackInfoDo?) {
        tracker().trackFilterCancel(trackInfo)
    }

    fun onFilterConfirm(beans: List<QFilterBean>, trackInfo: TrackInfoDo?) {
        tracker().trackFilterConfirm(beans, trackInfo)
    }

    fun onFilterItemClick(trackInfo: TrackInfoDo?, bean: QFilterBean?, index: Int) {
        tracker().trackSnItemClick(trackInfo, bean, index)
    }
}
