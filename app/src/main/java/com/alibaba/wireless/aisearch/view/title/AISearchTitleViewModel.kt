/*
 * Holds the filter and sort state for the AI search title bar and exposes it to the UI through
 * LiveData. loadAiFilterData fills the visible filter list from FilterDataConvert. applyFilter
 * writes that list back into the shared FilterModel, publishes the model, and then reports a reset
 * or confirm to FilterTabController. The sort methods change the same FilterModel instance in
 * place and republish it.
 */
package com.alibaba.wireless.aisearch.view.title

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.view.filter.FilterDataConvert
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager
import com.alibaba.wireless.newsearch.result.view.filter.FilterTabController
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo

class AISearchTitleViewModel(val filterModel: FilterManager.FilterModel?) : ViewModel() {
    var trackInfo: TrackInfoDo? = null
    val filterDataConvert = FilterDataConvert()
    val filterTabController = FilterTabController("aiSearchTab", filterModel)
    private val loadingState = MutableLiveData<Boolean>()
    private val visibleFilterList = MutableLiveData<List<QFilterBean>>()
    /**
     * This is the same LiveData object as visibleFilterList, so getFilterList observers see every
     * value written to visibleFilterList.
     */
    private val filterListLiveData = visibleFilterList
    private val filterModelLiveData = MutableLiveData<FilterManager.FilterModel>()
    fun getFilterModelLiveData(): LiveData<FilterManager.FilterModel> {
        return filterModelLiveData
    }

    fun getLoadingState(): LiveData<Boolean> {
        return loadingState
    }

    fun getFilterList(): LiveData<List<QFilterBean>> {
        return filterListLiveData
    }

    fun loadAiFilterData() {
        filterDataConvert.requestRightData(filterModel?.keywords,
            filterModel?.verticalProductFlag,
            null,
            filterModel?.filterId,
            filterModel?.quantityBegin,
            filterModel?.priceStart,
            filterModel?.priceEnd,
            null) { list, classLabel ->
            if (null != list && list.isNotEmpty() && list is ArrayList<*>) {
                // Only a non-empty ArrayList replaces the list, so an empty or null result keeps
                // the previous filters and state; trackInfo is still replaced below.
                visibleFilterList.value = list
                // The value comes from the converter's hasSelection flag, not from a
                // request-in-progress flag.
                loadingState.value = filterDataConvert.hasSelection
            }
            trackInfo = classLabel
        }
    }

    fun applyFilter(resetFilter: Boolean, loading: Boolean) {
        loadingState.value = loading
        val filterBeans = visibleFilterList.value
        // Uses the current visible list, so filters that have not loaded yet (null) are passed
        // through to the converter as null.
        filterDataConvert.applyToFilterModel(filterModel, filterBeans, null)
        filterModel?.also { model ->
            filterModelLiveData.value = model
        }
        // Tab tracking is reported only after a filter list has been loaded; before that, only the
        // model is published.
        visibleFilterList.value?.also { beans ->
            if (resetFilter) {
                filterTabController.onFilterReset(trackInfo)
            } else {
                filterTabController.onFilterConfirm(beans, trackInfo)
            }
        }
    }

    fun onFilterSelected(bean: QFilterBean?, index: Int) {
        filterTabController.onFilterItemClick(trackInfo, bean, index)
    }

    fun applySortType(sortType: String, filterHighScore: Boolean) {
        filterModel?.filterHighScore = filterHighScore
        filterModel?.sortType = sortType
        filterModelLiveData.value = filterModel
    }

    /**
     * Unlike applySortType, this always clears filterHighScore and also sets descendOrder.
     */
    fun applySortBean(sortBean: SortBean) {
        filterModel?.sortType = sortBean.sortType
        filterModel?.filterHighScore = false
        filterModel?.descendOrder = sortBean.descendOrder
        filterModelLiveData.value = filterModel
    }
}
