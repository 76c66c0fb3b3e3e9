/*
 * Holds the state of an image search filter panel as LiveData: the full filter list, the selected
 * items, a changed flag, a highlighted item and the shared SearchFilterParam, which the view model
 * mutates in place. Clicks and panel changes go through applyFilterChange or applyChanges. These
 * merge the changes with ImageFilterDataConvert, pass the selection to applyFilterParams, and then
 * emit the parameter on searchParamLiveData so the caller can search. The right filter result is
 * merged with the list's selected items on a background executor, then posted back to the main
 * thread. AI filter items arrive in two steps: mergeAiFilterData queues them, then
 * startSequentialInsert highlights each one in turn before inserting them all at the head of the
 * list.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.divine_imagesearch.brivitia.view.aitab.AITabBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.sort.CategoryBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.sort.ImageSortBean
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.util.Handler_
import logging.TaskExecutor2
import imagesearch.ImageSearchParams.SearchFilterParam

class ImageFilterViewModel(val searchParam: SearchFilterParam?) : ViewModel() {
    /**
     * Shared by every merge and parameter path below; its isChanged() is read after selection
     * merges.
     */
    private val dataConvert: ImageFilterDataConvert = ImageFilterDataConvert()

    /**
     * 埋点记录器
     */
    private val tracker = ImageFilterTracker()

    /**
     * Set from the converter after selection merges, from the caller in applyChanges, and to false
     * by resetFilter.
     */
    val changedLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * The insert and highlight paths replace it with copies; resetFilter re-emits the same
     * instance after mutating it.
     */
    val filterListLiveData: MutableLiveData<MutableList<ImageFilterBean>?> = MutableLiveData<MutableList<ImageFilterBean>?>()
    val filterList: LiveData<MutableList<ImageFilterBean>?> = filterListLiveData
    /**
     * Set by applyFilterChange merges and by the right filter load; resetFilter clears it to null.
     */
    val selectedLiveData: MutableLiveData<MutableList<ImageFilterBean>?> = MutableLiveData<MutableList<ImageFilterBean>?>()
    val selected: LiveData<MutableList<ImageFilterBean>?> = selectedLiveData
    /**
     * Emits the same searchParam object each time, after it has been mutated, possibly null.
     */
    val searchParamLiveData: MutableLiveData<SearchFilterParam?> = MutableLiveData<SearchFilterParam?>()
    /**
     * Comes from the last right filter load; used for filter button, confirm, cancel and non-SN
     * exposure events.
     */
    private var trackInfo: TrackInfoDo? = null
    /**
     * Comes from initFilter; used for group and SN item events.
     */
    private var groupTrackInfo: TrackInfoDo? = null

    /**
     * Ids of the AI items from the latest merge; cleared when a merge starts and when highlighting
     * ends.
     */
    private val seenIds: MutableSet<String> = LinkedHashSet<String>()

    /** AI 插入相关 */
    private val pendingInsert: MutableList<ImageFilterBean> = ArrayList<ImageFilterBean>()
    private val highlightLiveData = MutableLiveData<ImageFilterBean?>()

    /**
     * 清除 AI 标签参数
     */
    fun clearSelection() {
        if (searchParam != null) {
            searchParam.aiTabParam = null
        }
    }

    /**
     * Toggles the bean and sends it as a one-item change. Because isSnItemAction is true, tracking
     * always goes to the SN item click event, whatever isSelect holds.
     */
    fun onFilterClick(bean: ImageFilterBean, position: Int) {
        dataConvert.toggleSelected(bean)
        val list = ArrayList<ImageFilterBean>()
        list.add(bean)
        applyFilterChange(list, bean, position, !bean.isSelected, true)
    }

    /**
     * 重置筛选（切换识别区域时）：清空筛选列表及其子项的选中状态、已选列表和 AI 标签参数，请求参数中的
     * 价格、起批量和筛选 id 随之清空。searchParamLiveData 不发送，由调用方发起新的搜索。
     */
    fun resetFilter() {
        // Recursive, so children at any depth are unselected too.
        fun unselect(beans: List<ImageFilterBean>?) {
            beans?.forEach {
                it.isSelected = false
                unselect(it.children)
            }
        }
        unselect(filterListLiveData.value)
        // Re-assigns the same list so observers redraw after the in-place unselect; without it the
        // cleared flags would not show.
        filterListLiveData.value = filterListLiveData.value
        selectedLiveData.value = null
        changedLiveData.value = false
        // clearSelection only drops the AI tab pair; the null arguments on the next line cover the
        // other request parameters.
        clearSelection()
        dataConvert.applyFilterParams(searchParam, null, null)
    }

    fun highlightData(): LiveData<ImageFilterBean?> {
        return highlightLiveData
    }

    fun searchParamData(): LiveData<SearchFilterParam?> {
        return searchParamLiveData
    }

    fun changedData(): LiveData<Boolean> {
        return changedLiveData
    }

    /**
     * Sends the current filter id, start quantity and price range; a null searchParam sends null
     * for all four.
     */
    fun loadRightFilter(toFirstTitle: String?, toFirstId: String?) {
        dataConvert.requestRightFilter(
            toFirstTitle, toFirstId,
            if (searchParam != null) searchParam.filterId() else null,
            if (searchParam != null) searchParam.quantityBegin() else null,
            if (searchParam != null) searchParam.priceStart() else null,
            if (searchParam != null) searchParam.priceEnd() else null
        ) { list: List<ImageFilterBean>?, info: TrackInfoDo? ->
            if (list != null && !list.isEmpty() && (list is ArrayList<*>)) {
                // Only non-empty ArrayList results are merged. Any other result leaves the
                // selection untouched, but trackInfo is still replaced below.
                val finalList: MutableList<ImageFilterBean> = list as ArrayList<ImageFilterBean>
                // Merging runs on the executor; applyRightFilter posts the LiveData writes back to
                // the main handler, since setValue must run on the main thread.
                TaskExecutor2.execute(Runnable {
                    applyRightFilter(
                        finalList
                    )
                })
            }
            trackInfo = info
        }
    }

    fun selectedData(): LiveData<MutableList<ImageFilterBean>?> {
        return selected
    }

    fun filterData(): LiveData<MutableList<ImageFilterBean>?> {
        return filterList
    }

    fun initFilter(obj: JSONObject?) {
        // The callback replaces the whole filter list with the parsed result, which may be null.
        dataConvert.initFilterData(obj) { list: MutableList<ImageFilterBean>?, info: TrackInfoDo? ->
            filterListLiveData.value = list
            groupTrackInfo = info
        }
    }

    /** 是否正在顺序插入 AI 筛选项 */
    private var inserting = false

    /** 当前第 index 个顺序插入 */
    fun insertAt(i: Int) {
        // Reached after every queued item has been highlighted; the queue is inserted into a copy
        // of the list.
        if (i >= pendingInsert.size) {
            val filterValue = filterListLiveData.value
            val current: MutableList<ImageFilterBean> =
                if (filterValue != null) ArrayList<ImageFilterBean>(filterValue) else ArrayList<ImageFilterBean>()
            for (j in pendingInsert.indices) {
                current.add(j, pendingInsert.get(j))
            }
            pendingInsert.clear()
            // Items go in at indices 0..n-1, so queue [a, b] with list [x] gives [a, b, x].
            filterListLiveData.value = current
            inserting = false
            // 插入完成 500ms 后取消高亮
            Handler_.getMainHandler().postDelayed({ clearHighlight() }, 500)
            return
        }

        val carrier: ImageFilterBean = pendingInsert.get(i)
        highlightLiveData.value = carrier
        // With three queued items, items are highlighted at 0, 350 and 700 ms. The list insert
        // happens at 1050 ms and highlights clear at 1550 ms.
        Handler_.getMainHandler().postDelayed(Runnable { insertAt(i + 1) }, CAROT_INTERVAL.toLong())
    }

    /** 取消筛选列表中所有项的高亮，并清空 AI 筛选项 id */
    private fun clearHighlight() {
        // Works on a copy, but the beans are shared objects, so the flags also change in the old
        // list. The copy is emitted only if some flag changed.
        val value = filterListLiveData.value ?: return
        val list = value.toMutableList()
        var changed = false
        for (bean in list) {
            if (bean.isHighlight) {
                bean.isHighlight = false
                changed = true
            }
        }
        if (changed) {
            filterListLiveData.value = list
        }
        seenIds.clear()
    }

    /**
     * True from startSequentialInsert until the last step of insertAt.
     */
    val isInserting: Boolean get() = inserting


    /**
     * 读取 aiFilterList 数组，解析出 AI 筛选项。
     * 已存在的项保留原选中状态，AI 筛选项从当前列表中移除后放入待插入队列。
     */
    fun mergeAiFilterData(aiFilterList: JSONArray) {
        // An empty array leaves the queue, the ids and the list untouched.
        if (aiFilterList.isEmpty()) return

        pendingInsert.clear()
        seenIds.clear()

        val filterValue = filterListLiveData.getValue()
        val current: MutableList<ImageFilterBean> =
            if (filterValue != null) ArrayList<ImageFilterBean>(
                filterValue
            ) else ArrayList<ImageFilterBean>()

        // 移除旧的 AI 筛选项
        current.removeAll { bean: ImageFilterBean -> bean.isFromAI }

        // Each parsed item takes the selection of the item with the same id in the list as it was
        // before this call, old AI items included.
        val aiBeans = ArrayList<ImageFilterBean>()
        for (i in 0..<aiFilterList.size) {
            val group = aiFilterList.getJSONObject(i)
            val data = group.getJSONArray("data")
            // Groups with no data array, or an empty one, are skipped.
            if (data == null || data.isEmpty()) continue

            for (j in 0..<data.size) {
                val item: JSONObject = data.getJSONObject(j)

                // Items with a missing or empty id are dropped.
                val aiBean: ImageFilterBean = parseAiFilterBean(item) ?: continue

                val existing = filterValue?.find { it.id == aiBean.id }
                existing?.let {
                    aiBean.isSelected = it.isSelected
                }

                aiBean.isFromAI = true
                aiBean.isHighlight = true
                aiBeans.add(aiBean)
                seenIds.add(aiBean.id ?: "")
            }
        }

        // If nothing parsed, the list is not re-emitted, so old AI items stay visible although
        // they were removed from the copy.
        if (aiBeans.isEmpty()) return

        // Emits the list without any item whose id matches an AI item; the AI items themselves
        // enter the list only later, through insertAt.
        filterListLiveData.setValue(ArrayList<ImageFilterBean>(filterAiBeans(current, aiBeans)))
        pendingInsert.addAll(aiBeans)
    }

    /** 解析单个 AI 筛选项，id 为空时返回 null */
    private fun parseAiFilterBean(item: JSONObject): ImageFilterBean? {
        val id = item.getString("id")
        if (id.isNullOrEmpty()) return null
        val bean = ImageFilterBean()
        bean.id = id
        bean.name = item.getString("name")
        bean.type = item.getString("type")
        // Case-insensitive match, so "TRUE" also counts; a missing value gives false.
        bean.isSelected = "true".equals(item.getString("selected"), ignoreCase = true)
        bean.isExclType = "true".equals(item.getString("isExclType"), ignoreCase = true)
        return bean
    }

    /**
     * 移除当前列表中与 AI 筛选项 id 相同的项
     */
    private fun filterAiBeans(current: MutableList<ImageFilterBean>, aiBeans: List<ImageFilterBean>): List<ImageFilterBean> {
        // Null ids are dropped here, so items in current that have no id are always kept.
        val aiIds: Set<String?> = aiBeans.mapNotNull { it.id }.toSet()
        val newComer: List<ImageFilterBean> = current.filter { it -> !aiIds.contains(it.id) }

        return newComer
    }

    /** 去掉 id 重复的待插入项后开始顺序插入 */
    fun startSequentialInsert() {
        // Keeps the first item of each id, and keeps every item with a null id; ids [a, b, a]
        // become [a, b].
        val seen = LinkedHashSet<String>()
        pendingInsert.removeAll { bean: ImageFilterBean ->
            val id = bean.id ?: return@removeAll false
            !seen.add(id)
        }
        // With nothing queued there is no highlight, and inserting stays false.
        if (pendingInsert.isEmpty()) return

        inserting = true
        insertAt(0)
    }

    fun onSnItemClick(bean: ImageFilterBean, position: Int) {
        tracker.trackSnItemClick(groupTrackInfo, bean, position)
    }

    fun onGroupExpo(bean: ImageFilterBean?, position: Int) {
        tracker.trackGroupExpo(groupTrackInfo, bean, position)
    }

    fun trackFilterButtonClick() {
        tracker.trackFilterButtonClick(trackInfo)
    }

    fun trackFilterButtonExpo() {
        tracker.trackFilterButtonExpo(trackInfo)
    }

    /**
     * 将 changedList 合并到筛选列表，把选中项应用到请求参数中，并上报埋点
     *
     * @param isSelect    为 true 时上报取消埋点，否则上报确认埋点
     * @param isChanged   写入 changedLiveData 的值
     * @param changedList 需要合并到筛选列表的变更
     */
    fun applyChanges(isSelect: Boolean, isChanged: Boolean, changedList: ArrayList<ImageFilterBean>) {
        // Written first, even when the change list is empty.
        changedLiveData.setValue(isChanged)

        // 只有传ChangedList的才会更新LeftFilterList。
        val needNotifyFilterListChanged = !changedList.isEmpty()

        val oConvertor = dataConvert

        // 应用changeList到对应表
        if (needNotifyFilterListChanged) {
            // Merges with flag false into the filter list, whereas applyFilterChange merges with
            // true into the selected list.
            filterListLiveData.setValue(oConvertor.mergeChangeList(false, filterListLiveData.getValue(), changedList))
        }

        // 将selectedFilter应用到请求参数中
        oConvertor.applyFilterParams(searchParam, selectedLiveData.getValue(), filterListLiveData.getValue())

        // 更新搜索参数
        if (searchParam != null) {
            // Emitting lets observers start a search; skipped when searchParam is null.
            updateSearchParam(searchParam)
        }

        // 上报埋点
        val selectedList = selectedLiveData.getValue()
        // No tracking when the selected list is null. Otherwise isSelect true sends cancel, and
        // false sends confirm with the selected items.
        if (selectedList != null) {
            if (isSelect) {
                tracker.trackCancelClick(trackInfo)
            } else {
                tracker.trackConfirmClick(selectedList, trackInfo)
            }
        }
    }

    /**
     * 将selectedFilter的改动和filterList的改动应用到请求参数中，更新最新的选中列表
     */
    fun applyFilterChange(
        changedList: ArrayList<ImageFilterBean>,
        bean: ImageFilterBean,
        position: Int,
        isSelect: Boolean,
        isSnItemAction: Boolean
    ) {
        val needNotifyFilterListChanged = !changedList.isEmpty()
        val oMTLSelected = selectedLiveData
        val oConvertor = dataConvert

        // 将FilterList中选中应用到SelectFilter中
        if (needNotifyFilterListChanged) {
            // Only a non-empty change list updates the selection and the changed flag; the
            // parameters below are rewritten either way.
            oMTLSelected.setValue(oConvertor.mergeChangeList(true, oMTLSelected.getValue(), changedList))

            changedLiveData.setValue(oConvertor.isChanged())
        }

        // 将selectedFilter应用到请求参数中
        oConvertor.applyFilterParams(searchParam, oMTLSelected.getValue(), filterListLiveData.getValue())

        // 更新搜索参数
        if (searchParam != null) {
            updateSearchParam(searchParam)
        }

        // 上报点击埋点
        if (isSnItemAction) {
            // 右侧点击SN事件
            tracker.trackSnItemClick(groupTrackInfo, bean, position)
        } else {
            // For group clicks, isSelect true sends the cancel event and false the confirm event.
            if (isSelect) {
                tracker.trackGroupCancelClick(groupTrackInfo, bean, position)
            } else {
                tracker.trackGroupConfirmClick(groupTrackInfo, bean, position)
            }
        }
    }

    /**
     * 更新选中列表并刷新变更状态
     */
    private fun applyRightFilterItems(items: MutableList<ImageFilterBean>?) {
        selectedLiveData.setValue(items)
        changedLiveData.setValue(dataConvert.isChanged())
    }

    /**
     * 将筛选列表中已选中的项合并到右侧筛选结果，再切回主线程更新
     */
    private fun applyRightFilter(changedList: MutableList<ImageFilterBean>) {
        // 筛选列表中已选中的项
        val selectedFilters = dataConvert.getSelectedFilters(filterListLiveData.getValue())
        var dispatchList: MutableList<ImageFilterBean>? = changedList
        // With no selected items in the filter list, the right panel result is dispatched as is.
        if (selectedFilters != null && !selectedFilters.isEmpty()) {
            dispatchList = dataConvert.mergeChangeList(true, changedList, selectedFilters)
        }

        val finalDispatchList = dispatchList
        // Returns to the main thread before writing to LiveData.
        Handler_.getMainHandler().post(Runnable { applyRightFilterItems(finalDispatchList) })
    }

    fun onCategorySelected(category: CategoryBean) {
        // Unchecking sets an empty category id rather than null; the emit happens even when
        // searchParam is null.
        val checked = category.isChecked
        if (checked) {
            if (searchParam != null) {
                searchParam.categoryId = category.id
            }
        } else {
            if (searchParam != null) {
                searchParam.categoryId = ""
            }
        }

        searchParamLiveData.setValue(searchParam)
    }

    fun onAiTabSelected(aiTabBean: AITabBean) {
        // A missing key or value returns early, without clearing the pair or emitting.
        val key = aiTabBean.urlKey ?: return
        val value = aiTabBean.value ?: return
        val checked: Boolean = "true" == aiTabBean.checked
        // Only the exact string "true" counts as checked; anything else clears the AI tab pair.
        val updatePair = if (checked) Pair(key, value) else null

        searchParam?.aiTabParam = updatePair

        searchParamLiveData.setValue(searchParam)
    }

    /**
     * 更新排序相关参数
     */
    fun onSortSelected(sortBean: ImageSortBean) {
        // Both fields are copied as they are, then the parameter is emitted for a new search.
        searchParam?.sortField = sortBean.type
        searchParam?.sortType = sortBean.sortType

        searchParamLiveData.setValue(searchParam)
    }

    fun updateSearchParam(i: SearchFilterParam) {
        searchParamLiveData.setValue(i)
    }

    companion object {
        /**
         * Delay in milliseconds between highlight steps in insertAt.
         */
        private const val CAROT_INTERVAL = 350
    }

    /**
     * 埋点：筛选项曝光
     */
    fun onFilterTypeClick(filterType: ImageFilterType, filterBean: ImageFilterBean?, index: Int) {
        // SN items report through the SN exposure event with groupTrackInfo; every other type uses
        // trackInfo.
        if (filterType == ImageFilterType.SN_FILTER) {
            tracker.trackSnItemExpo(groupTrackInfo, filterBean, index)
        } else {
            tracker.trackFilterExposure(trackInfo, filterBean, index)
        }
    }
}
