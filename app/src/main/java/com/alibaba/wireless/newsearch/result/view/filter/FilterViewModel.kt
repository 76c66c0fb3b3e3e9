/*
 * Holds the filter, sort and address state for one search results tab and turns user actions into
 * new search requests. One shared FilterModel is changed in place. It is then published either
 * through searchRequestLive, wrapped in a new ConsumableValue by postModel, or through modelLive.
 * initData should run first: its FilterDataConvert callbacks fill the full filter list and the
 * selected list, and store the two TrackInfoDo objects that later tracker calls reuse. Click paths
 * all go through updateFilter, which merges selections, rebuilds the model from both lists, posts
 * it and reports the click to FilterTracker.
 */
package com.alibaba.wireless.newsearch.result.view.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo

/**
 * 新外贸搜索筛选实现类
 */
class FilterViewModel(tabCode: String, private val filterModel: FilterModel?) : ViewModel() {
    private val dataConvert: FilterDataConvert = FilterDataConvert()
    private val tracker: FilterTracker = FilterTracker(tabCode, filterModel)
    private val selectedStateLive: MutableLiveData<Boolean> = MutableLiveData()
    private val allFiltersLive: MutableLiveData<List<QFilterBean>?> = MutableLiveData()
    /**
     * Read-only alias of allFiltersLive, so getAllFiltersLive exposes the same stream without
     * allowing writes.
     */
    private val filtersLive: LiveData<List<QFilterBean>?> = allFiltersLive
    private val selectedFiltersLive: MutableLiveData<List<QFilterBean>?> = MutableLiveData()
    private val selectedFiltersView: LiveData<List<QFilterBean>?> = selectedFiltersLive
    /**
     * Each postModel call wraps the model in a new ConsumableValue, so posting an unchanged model
     * still yields a new value.
     */
    private val searchRequestLive: MutableLiveData<ConsumableValue<FilterModel>?> = MutableLiveData()
    /**
     * Seeded with the constructor model so observers see it at once; resetSort, applySort and
     * postRequest republish it here.
     */
    private val modelLive: MutableLiveData<FilterModel?> = MutableLiveData<FilterModel?>().apply {
        value = filterModel
    }
    private val tiledChoiceLive: MutableLiveData<FilterStateChangedEvent?> = MutableLiveData()

    /**
     * Set by the full filter list load in initData and used for the SN item and group tracking
     * calls.
     */
    private var trackInfo: TrackInfoDo? = null
    /**
     * Set by the selected-list load in initData and used for confirm, cancel and non-SN exposure
     * tracking.
     */
    private var filterTrackInfo: TrackInfoDo? = null

    /**
     * True only while changeFilterById runs updateFilter, so that programmatic changes do not emit
     * tiledChoiceLive events.
     */
    private var internalChange = false

    /**
     * 将价格配置映射到FilterModel
     * @param priceConfig 价格配置bean
     */
    fun applyPriceConfig(priceConfig: PriceConfig) {
        this.filterModel?.let {
            it.applyPriceConfig(priceConfig)
        }
    }

    /**
     * 保存地址信息到筛选model
     * @param address 地址Bean
     */
    fun setDeliveryAddress(address: DeliveryAddressBean?) {
        // Stores the address as a JSON string; when filterModel is null nothing is stored, and
        // postModel returns without posting.
        this.filterModel?.deliveryAddress =
            JSON.toJSONString(address)

        postModel(this.filterModel)
    }

    /**
     * 外贸筛选项点击时，更新本地选中缓存以及刷新页面筛选结果
     * @param filterBean 筛选项Bean
     * @param positionIndex 筛选项对应位置
     */
    fun toggleFilter(filterBean: QFilterBean, positionIndex: Int) {
        this.dataConvert.changeStatus(filterBean)
        // Passing null skips the selection merge, so only the model is rebuilt from the current
        // lists; the flag is the negation of selected after changeStatus has flipped it.
        this.updateFilter(null, filterBean, positionIndex, !filterBean.selected, true)
    }

    /**
     * 外贸筛选项点击时，更新本地选中缓存以及刷新页面筛选结果
     * @param filterBean 筛选项Bean
     * @param positionIndex 筛选项对应位置
     */
    fun toggleSingleFilter(filterBean: QFilterBean, positionIndex: Int) {
        this.dataConvert.changeStatus(filterBean)
        // Wrapping the single bean makes updateFilter merge it into the selected list through
        // getChooseValueList(true, ...).
        val selectedFilterBeans = arrayListOf(filterBean)
        this.updateFilter(
            selectedFilterBeans,
            filterBean,
            positionIndex,
            !filterBean.selected,
            true
        )
    }

    /**
     * 发送请求更改后的model
     */
    fun postModel(filterModel: FilterModel?) {
        filterModel ?: return
        searchRequestLive.value = ConsumableValue(filterModel)
    }

    /**
     * Depth-first search that checks a node before its children, so a parent wins over a
     * descendant with the same id; a null list gives null.
     */
    fun findFilter(filterId: String, filters: List<QFilterBean?>?): QFilterBean? {
        if (filters == null) return null
        for (filter in filters) {
            if (filter!!.id == filterId) {
                return filter
            }

            val childFilter = findFilter(filterId, filter.children)
            if (childFilter != null) return childFilter
        }

        return null
    }

    fun getSearchRequestLive(): LiveData<ConsumableValue<FilterModel>?> {
        return searchRequestLive
    }

    fun getTiledChoiceLive(): LiveData<FilterStateChangedEvent?> {
        return tiledChoiceLive
    }

    fun getSelectedStateLive(): LiveData<Boolean> {
        return selectedStateLive
    }

    fun getSelectedFiltersLive(): LiveData<List<QFilterBean>?> {
        return selectedFiltersView
    }

    fun getAllFiltersLive(): LiveData<List<QFilterBean>?> {
        return filtersLive
    }

    fun getModelLive(): LiveData<FilterModel?> {
        return modelLive
    }

    fun initData(res: JSONObject?, priceConfig: PriceConfig?) {
        // The list is replaced only for a non-empty ArrayList result, but trackInfo is stored and
        // exposure is tracked even when the result is empty.
        dataConvert.createFilterData(res) { result: List<QFilterBean>?, trackInfo: TrackInfoDo? ->
            if (!result.isNullOrEmpty() && (result is ArrayList<QFilterBean>)) {
                allFiltersLive.value = result as List<QFilterBean>
            }
            this.trackInfo = trackInfo
            tracker.trackSnFilterBtnExpo(trackInfo)
        }

        val model = filterModel
        // Requests the selected-side filters from the model's current keywords, ids, minimum
        // quantity and price range; every argument is null when there is no model.
        dataConvert.requestRightData(
            model?.keywords,
            model?.verticalProductFlag,
            model?.filtId,
            model?.filterId,
            model?.quantityBegin,
            model?.priceStart,
            model?.priceEnd,
            priceConfig
        ) { result: List<QFilterBean>?, trackInfo: TrackInfoDo? ->
            if (!result.isNullOrEmpty() && (result is ArrayList<QFilterBean>)) {
                // The red-dot state is recomputed only when a non-empty selection arrives, so an
                // empty result leaves the previous state.
                selectedFiltersLive.value = result as List<QFilterBean>
                selectedStateLive.value = dataConvert.isShowFilterRedDot()
            }

            filterTrackInfo = trackInfo
        }
    }

    fun isAiSearch(): Boolean {
        return this.filterModel?.aiSearch == true
    }

    /**
     * 重置排序项
     */
    fun resetSort() {
        val filterModel = filterModel
        // Resets to "normal" ascending order and publishes only through modelLive; no search
        // request is posted.
        filterModel?.apply {
            sortType = "normal"
            descendOrder = false
            modelLive.value = this
        }
    }

    fun trackExposure() {
        this.tracker.trackSnFilterBtnClick(trackInfo)
    }

    /**
     * 应用筛选更改
     * @param isReset 是否是重置操作
     * @param isEmptySelected 选中状态值
     * @param selectedFilterBeans 选中的筛选数组
     */
    fun applyFilterChanges(
        isReset: Boolean,
        isEmptySelected: Boolean,
        selectedFilterBeans: ArrayList<QFilterBean>
    ) {
        // The red-dot state comes from the caller here, not from isShowFilterRedDot.
        this.selectedStateLive.value = isEmptySelected
        // Merges the selections into the full list using the false flag, unlike updateFilter's
        // true flag on the selected list.
        if (selectedFilterBeans.isNotEmpty()) {
            allFiltersLive.value =
                dataConvert.getChooseValueList(false, allFiltersLive.value, selectedFilterBeans)
        }

        dataConvert.refreshFilterConfigData(
            filterModel,
            selectedFiltersLive.value, allFiltersLive.value
        )

        // The model is posted before the null check below, so a missing selected list skips only
        // the tracking, not the search.
        this.filterModel?.applyFilterAction()
        val selectedFilters = selectedFiltersLive.value ?: return

        //重置
        if (isReset) {
            this.tracker.trackFilterCancel(filterTrackInfo)
        } else {
            //确定
            this.tracker.trackFilterConfirm(selectedFilters, filterTrackInfo)
        }
    }

    fun postRequest() {
        modelLive.value = filterModel
    }

    /**
     * 更新选中的筛选项并更新数据/触发筛选刷新
     *
     * @param selectedFilterBeans 选中的筛选项
     * @param filterBean   当前筛选项
     * @param position    位置
     * @param isEmptySelected 点击的是否是已选的item，是为true，否为false
     * @param isChildClick 是否是最底层filter
     */
    fun updateFilter(
        selectedFilterBeans: ArrayList<QFilterBean>?,
        filterBean: QFilterBean,
        position: Int,
        isEmptySelected: Boolean,
        isChildClick: Boolean
    ) {
        // A null or empty selection leaves both the selected list and the red-dot state unchanged.
        if (!selectedFilterBeans.isNullOrEmpty()) {
            selectedFiltersLive.value =
                dataConvert.getChooseValueList(true, selectedFiltersLive.value, selectedFilterBeans)
            this.selectedStateLive.value = dataConvert.isShowFilterRedDot()
        }

        dataConvert.refreshFilterConfigData(
            filterModel,
            selectedFiltersLive.value, allFiltersLive.value
        )

        this.filterModel?.applyFilterAction()

        // isChildClick takes priority: toggleFilter, toggleSingleFilter and changeFilterById all
        // pass true, so they always log an item click and never reach the group branches.
        if (isChildClick) {
            this.tracker.trackSnItemClick(trackInfo, filterBean, position)
        } else if (isEmptySelected) {
            this.tracker.trackSnGroupCancel(trackInfo, filterBean, position)
        } else {
            this.tracker.trackSnGroupConfirm(trackInfo, filterBean, position)
        }

        // Emits an id and selected-state event only for user-driven tiled-choice filters.
        if (!internalChange && filterBean.type == "tiled-choice") {
            tiledChoiceLive.value = FilterStateChangedEvent(filterBean.id, filterBean.selected)
        }

    }

    fun onFilterSelected(filterBean: QFilterBean, position: Int) {
        this.tracker.trackSnItemClick(trackInfo, filterBean, position)
    }

    fun onFilterDeselected(filterBean: QFilterBean?, position: Int) {
        this.tracker.trackSnGroupExpo(trackInfo, filterBean, position)
    }

    /**
     * 根据id改变某一个筛选的状态
     * @param filterKey  筛选项的id
     * @param actionType 状态类型，"select" 选中 "cancel" 取消
     */
    fun changeFilterById(
        filterKey: String,
        actionType: String,
        data: JSONObject?,
        searchKey: String?,
        source: String?,
        onSuccess: (String, Boolean) -> Unit,
        onError: (String, String) -> Unit,
    ) {

        // The lookup searches the whole tree, but the index below scans only the top level, so a
        // matching child reports position 0.
        val filterBean = findFilter(filterKey, allFiltersLive.value) ?: run {
            onError("FILTER_NOT_FOUND", "筛选项不存在: $filterKey")
            return
        }

        val isSelected = when (actionType) {
            "select" -> true
            "cancel" -> false
            else -> {
                onError("INVALID_ACTION_TYPE", "未知的 actionType: $actionType")
                return
            }
        }

        this.internalChange = true
        // Sets the state directly instead of calling changeStatus, so an already selected bean
        // stays selected.
        filterBean.selected = isSelected

        val selectedFilterBeans = arrayListOf(filterBean)
        // 未找到时位置按 0 处理
        val index = allFiltersLive.value?.indexOfFirst { it.id == filterKey }?.takeIf { it >= 0 } ?: 0

        updateFilter(
            selectedFilterBeans, filterBean, index,
            !isSelected, true
        )
        // Reassigning the same list makes allFiltersLive notify observers, so views redraw with
        // the mutated bean.
        allFiltersLive.value = allFiltersLive.value
        this.internalChange = false
        onSuccess(filterKey, isSelected)

    }

    /**
     * In AI search, this tags both this class's model and the receiver with the FILTER action (the
     * same object when called here) before posting the receiver.
     */
    fun FilterModel.applyFilterAction() {
        if (this@FilterViewModel.isAiSearch()) {
            this@FilterViewModel.filterModel?.searchAction = SearchAction.FILTER.value
            this.searchAction = SearchAction.FILTER.value
        }

        this@FilterViewModel.postModel(this)
    }

    fun setCategoryId(proCategoryIds: String) {
        this.filterModel?.apply {
            this.proCategoryIds = proCategoryIds
        }

        this.postModel(this.filterModel)
    }

    fun applyPicTagFilter() {
        this.filterModel?.apply {
            this.uniqfield = "pic_tag_id"
        }

        this.postModel(this.filterModel)
    }

    fun applySort(sortBean: SortBean) {
        // The SORT action tag is set only in AI search; the sort fields are updated either way.
        if (this.isAiSearch() && this.filterModel != null) {
            this.filterModel?.searchAction = SearchAction.SORT.value
        }

        this.filterModel?.apply {

            this.sortType = sortBean.sortType
            this.descendOrder = sortBean.descendOrder
        }

        // Publishes on both streams: modelLive for observers of model state, and searchRequestLive
        // to trigger the request.
        modelLive.value = this.filterModel
        this.postModel(this.filterModel)
    }

    fun handleFilterTypeClick(type: FilterType, filterBean: QFilterBean?, position: Int) {
        // SN_FILTER exposures use the full-list trackInfo; every other type uses filterTrackInfo.
        if (type == FilterType.SN_FILTER) {
            this.tracker.trackSnItemExpo(trackInfo, filterBean, position)
        } else {
            this.tracker.trackFilterExposure(filterTrackInfo, filterBean, position)
        }
    }
}
