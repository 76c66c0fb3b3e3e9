/*
 * Holds the filter and sort state behind the AI search title bar and exposes it as LiveData.
 * fetchAiFilterData loads filter options for the current FilterModel's query fields into
 * filterList. commitFilter then writes the user's selections back into the same FilterModel,
 * republishes it and records a confirm or cancel tracking event. Sort updates change that shared
 * FilterModel in place and republish it, so observers receive the instance passed to the
 * constructor.
 */
package com.alibaba.wireless.aisearch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.wireless.aisearch.model.bean.AISearchFilterTrackModel
import com.alibaba.wireless.aisearch.model.bean.AISearchSortBean
import com.alibaba.wireless.aisearch.utils.AISearchFilterDataLoader
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo

import java.util.ArrayList

class AISearchTitleBarViewModel(private val filterModel: FilterModel?) : ViewModel() {

    private val filterDataLoader: AISearchFilterDataLoader = AISearchFilterDataLoader()
    private val trackModel: AISearchFilterTrackModel =
        AISearchFilterTrackModel(
            "aiSearchTab",
            filterModel
        )

    var trackInfo: TrackInfoDo? = null

    private val showFilterLive: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private val filterListLive = MutableLiveData<List<QFilterBean>>()
    private val filterModelLive = MutableLiveData<FilterModel>()

    val filterList: LiveData<List<QFilterBean>>
        get() = filterListLive
    val filterModelLiveData: LiveData<FilterModel>
        get() = filterModelLive

    /**
     * The callback publishes the list and the loader's show-filter decision only for a non-empty
     * ArrayList; the tracking info is stored in every case for later commit and exposure events.
     */
    fun fetchAiFilterData() {
        filterDataLoader.fetchFilterData(
            filterModel?.keywords,
            filterModel?.verticalProductFlag,
            filterModel?.filterId,
            filterModel?.quantityBegin,
            filterModel?.priceStart,
            filterModel?.priceEnd
        ) { list, trackInfo ->

            if (!list.isNullOrEmpty() && list is ArrayList<QFilterBean>) {
                filterListLive.value = list
                showFilterLive.value = filterDataLoader.shouldShowFilter()
            }

            this.trackInfo = trackInfo
        }
    }

    fun getShowFilterLive(): LiveData<Boolean> {
        return showFilterLive
    }

    /**
     * Selections are applied to the FilterModel before it is republished, so observers see the
     * updated filters; tracking is skipped when no filter list has been loaded yet.
     */
    fun commitFilter(needCancel: Boolean, showFilter: Boolean) {
        showFilterLive.value = showFilter
        filterDataLoader.applyFilter(filterModel, filterList.value)
        filterModel?.let {
            filterModelLive.value = it
        }
        val filterList = filterList.value
        if (filterList != null) {
            if (needCancel) {
                trackModel.rightCancelClick(trackInfo)
            } else {
                trackModel.rightConfirmClick(trackInfo, filterList)
            }
        }
    }

    /**
     * With a null FilterModel there is nothing to change, and null is then posted to observers.
     */
    fun updateSortType(sortType: String, filterHighScore: Boolean) {
        filterModel?.filterHighScore = filterHighScore
        filterModel?.sortType = sortType
        filterModelLive.value = filterModel
    }

    /**
     * Unlike updateSortType, this always clears filterHighScore and also takes the descending flag
     * from the chosen sort bean.
     */
    fun applySort(sortBean: AISearchSortBean) {
        filterModel?.sortType = sortBean.sortType
        filterModel?.filterHighScore = false
        filterModel?.descendOrder = sortBean.descendOrder
        filterModelLive.value = filterModel
    }

    fun trackFilterExpose(filterBean: QFilterBean?, position: Int) {
        trackModel.filterExpose(trackInfo, filterBean, position)
    }

}
