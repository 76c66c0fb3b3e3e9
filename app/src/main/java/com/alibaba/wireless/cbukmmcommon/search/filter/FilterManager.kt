/*
 * Keeps at most one Filter per FilterType in a shared map, and builds filters from server strings
 * through converter objects, registering each under its type so that later lookups, parameter
 * production and selection sync see it. The right-side filter is fetched asynchronously: the
 * current filter params are merged into the request params first, and the returned filter is
 * registered before the caller's listener is told. Selection changes are spread by walking nested
 * PropertyGroup trees and copying the selected state and title onto equal leaf values in every
 * registered filter. Tracking calls go to trackStrategy with this manager passed along, and
 * getParams hands the whole map to paramsProduceStrategy.
 */
package com.alibaba.wireless.cbukmmcommon.search.filter

import com.alibaba.wireless.cbukmmcommon.network.BaseResponse
import com.alibaba.wireless.cbukmmcommon.search.converter.KeywordConverter
import com.alibaba.wireless.cbukmmcommon.search.converter.LocationConverter
import com.alibaba.wireless.cbukmmcommon.search.converter.QuickFilterConverter
import com.alibaba.wireless.cbukmmcommon.search.converter.SortFilterConverter
import com.alibaba.wireless.cbukmmcommon.search.param.ParamsProduceStrategy
import com.alibaba.wireless.cbukmmcommon.search.param.SearchParamsProduceStrategy
import com.alibaba.wireless.cbukmmcommon.search.request.DataRepository
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene
import com.alibaba.wireless.cbukmmcommon.search.track.SearchTrackStrategy

/**
 *
 * @description 过滤器管理者，针对搜索的过滤器逻辑
 */
class FilterManager(
    /**
     * 过滤器
     */
    var filters: HashMap<FilterType, Filter> = HashMap(),

    /**
     * 获取参数
     */
    private var paramsProduceStrategy: ParamsProduceStrategy<Filter> = SearchParamsProduceStrategy(),

    /**
     * 埋点上报
     */
    var trackStrategy: SearchTrackStrategy = SearchTrackStrategy()
) {

    /**
     * 当前是否有选中值，只要有一个过滤器被选中，则代表用户有进行筛选
     *
     * @return true 有选中，false 没有选中
     */
    fun hasSelectedValue(): Boolean {
        // Stops at the first filter whose own hasSelectedValue reports a selection; an empty map
        // yields false.
        for (filter in filters) {
            if (filter.value.hasSelectedValue()) {
                return true
            }
        }

        return false
    }

    /**
     * 添加一个新过滤器
     *
     * @param filter 过滤器
     */
    fun addFilter(filter: Filter) {
        // A filter whose type is null is not stored. A filter with an already-used type replaces
        // the earlier one, which keeps the map at one filter per type.
        filter.type?.let {
            filters.put(it, filter)
        }
    }

    /**
     * 移除过滤器过滤器
     *
     * @param filterType 过滤器类型
     */
    fun removeFilter(filterType: FilterType) {
        // Removing a type that is not in the map changes nothing.
        filters.remove(filterType)
    }

    /**
     * 获取不同类型的过滤器
     *
     * @param filterType 过滤器类型
     * @return 过滤器
     */
    fun getFilter(filterType: FilterType): Filter? {
        return filters.get(filterType)
    }

    /**
     * 添加搜索关键字过滤器
     *
     * @param keyword 关键字
     * @return 过滤器
     */
    fun addKeywordFilter(keyword: String?): Filter {
        // The converted filter is returned even when its type is null, but then addFilter does not
        // store it, so getFilter will not find it.
        val keywordFilter = KeywordConverter.convert(keyword)
        addFilter(keywordFilter)
        return keywordFilter
    }

    /**
     * 添加快捷过滤器
     *
     * @param snFiltersStr 快捷过滤器SN数据
     * @return 过滤器
     */
    fun addQuickFilter(snFiltersStr: String?, trackInfo: String): Filter {
        val quickFilter = QuickFilterConverter.convert(snFiltersStr, trackInfo)
        addFilter(quickFilter)
        return quickFilter
    }

    /**
     * 添加排序过滤器
     *
     * @param tabsStr             排序列表SN数据
     * @param currentSortType     当前排序类型
     * @param currentDescendOrder 当前是否降序
     * @param currentPriceType    当前价格类型
     * @return 过滤器
     */
    fun addSortFilter(
        tabsStr: String?,
        currentSortType: String,
        currentDescendOrder: Boolean,
        currentPriceType: String,
        trackInfo: String
    ): Filter {
        val sortFilter = SortFilterConverter.convert(
            tabsStr,
            currentSortType,
            currentDescendOrder,
            currentPriceType,
            trackInfo
        )
        addFilter(sortFilter)
        return sortFilter
    }


    /**
     * 添加排序过滤器
     *
     * @param tabsStr             排序列表SN数据
     * @param currentSortType     当前排序类型
     * @param currentDescendOrder 当前是否降序
     * @param currentPriceType    当前价格类型
     * @return 过滤器
     */
    @Deprecated("已废弃", ReplaceWith("addSortFilter(tabsStr, currentSortType, currentDescendOrder, currentPriceType, trackInfo)"))
    fun addSortFilter(
        tabsStr: String?,
        currentSortType: String,
        currentDescendOrder: Boolean,
        currentPriceType: String
    ): Filter {
        // Forwards to the five-argument overload with an empty string as trackInfo.
        return addSortFilter(tabsStr, currentSortType, currentDescendOrder, currentPriceType, "")
    }

    /**
     * 添加筛选过滤器
     *
     * @param searchResultScene 搜索结果页场景数据
     * @param params            搜索入参
     * @param requestListener   请求监听
     */
    fun addRightFilter(
        searchResultScene: SearchResultScene,
        params: HashMap<String, String>,
        requestListener: DataRepository.RequestListener<Filter>
    ) {
        // Copies the current filters' params into the caller's params map before the request and
        // overwrites keys that are already there. Null or empty values are skipped, so they
        // neither add an entry nor replace one the caller supplied.
        val filterParams = getParams()
        for (key in filterParams.keys) {
            val value = filterParams.get(key)
            if (value != null && value.length > 0) {
                params[key] = value
            }
        }

        // On arrival the result is registered first, so getFilter already returns it while the
        // caller's listener runs. Errors pass through unchanged and register nothing.
        DataRepository.getRightFilter(params,
            object : DataRepository.RequestListener<Filter> {
                override fun onDataArrive(result: Filter) {
                    addFilter(result)
                    requestListener.onDataArrive(result)
                }

                override fun onError(response: BaseResponse?) {
                    requestListener.onError(response)
                }
            })
    }

    /**
     * 组装地区筛选器数据
     *
     * @param cityInfoStr 地区数据
     * @return 地区筛选器
     */
    fun convertLocationFilter(cityInfoStr: String): PropertyGroup {
        return LocationConverter.convert(cityInfoStr)
    }

    /**
     * 使用新的location数据替换老的Filter中的地域数据
     *
     * @param filter                原来的过滤器
     * @param locationPropertyGroup 新的地域数据
     */
    fun addLocationPropertyGroup(filter: Filter, locationPropertyGroup: PropertyGroup) {
        // Only the first PropertyGroup keyed "city" directly under the filter is replaced; groups
        // nested deeper are not searched.
        for (value in filter.propertyValues) {
            if (value is PropertyGroup && "city" == value.key) {
                // 记录原来已选中的城市，替换数据后恢复选中状态
                val cityHadSelected = HashSet<String>()
                // Selection is remembered by title because the new values are different objects.
                // For example, if cities titled A and B were selected before, any new city titled
                // A or B is selected again.
                for (city in value.propertyValues) {
                    val cityTitle = city.title
                    if (city.selected && cityTitle != null) {
                        cityHadSelected.add(cityTitle)
                    }
                }

                // The existing group is refilled in place with the new group's children, so both
                // groups then hold the same child objects.
                value.propertyValues.clear()
                value.propertyValues.addAll(locationPropertyGroup.propertyValues)

                // Only children one level below each province group are re-selected. Top-level
                // entries that are not groups, and titles missing from the new data, do not regain
                // a selection.
                for (province in value.propertyValues) {
                    if (province is PropertyGroup) {
                        for (pcity in province.propertyValues) {
                            val pcityTitle = pcity.title
                            if (pcityTitle != null && cityHadSelected.contains(pcityTitle)) {
                                pcity.selected = true
                            }
                        }
                    }
                }

                // Stops after the first city group so that later groups keyed "city" stay
                // untouched.
                break
            }
        }
    }

    /**
     * 构造数字输入框筛选器
     * @param priceStart 起始价格
     * @param priceEnd 终点价格
     * @param selected 是否被选中
     */
    fun buildInputPriceProperty(
        priceStart: String?,
        priceEnd: String?,
        selected: Boolean
    ): PropertyValue {
        // Builds a value with key "inputPrice" and value "start^end", then appends it to the quick
        // filter's price group. If no quick filter is registered, the value is only returned.
        val inputPricePropertyValue = InputPricePropertyValue(priceStart, priceEnd, selected)
        addInputPriceProperty(inputPricePropertyValue)
        return inputPricePropertyValue
    }

    /**
     * 添加输入框筛选器
     * @param inputPricePropertyValue 输入框数据模型
     */
    fun addInputPriceProperty(inputPricePropertyValue: PropertyValue?) {
        // Appends to every top-level PropertyGroup keyed "price" in the quick filter. There is no
        // duplicate check, so calling this twice with the same value adds it twice.
        inputPricePropertyValue?.let {
            getFilter(FilterType.QUICK_FILTER)?.let {
                it.propertyValues?.let {
                    for (property in it) {
                        if (property is PropertyGroup &&
                            "price" == property.key
                        ) {
                            property.propertyValues.add(inputPricePropertyValue)
                        }
                    }
                }
            }
        }
    }

    /**
     * 响应Filter变化
     *
     * @param changedFilter 变化的过滤器
     */
    fun onFilterChange(changedFilter: Filter?) {
        // Each top-level value goes to onPropertyChange, which descends through groups down to the
        // leaves.
        changedFilter?.let {
            for (value in it.propertyValues) {
                onPropertyChange(value)
            }
        }
    }

    /**
     * 响应属性（值）变化
     *
     * @param changedPropertyValue 变化的属性数据
     */
    fun onPropertyChange(changedPropertyValue: PropertyValue?) {
        // Groups themselves are never synced. Recursion descends to leaf values, and each leaf is
        // synced on its own.
        if (changedPropertyValue is PropertyGroup) {
            for (temp in changedPropertyValue.propertyValues) {
                onPropertyChange(temp)
            }
        } else {
            changedPropertyValue?.let {
                onPropertyChangeInternal(it)
            }
        }
    }

    /**
     * 内部属性变化
     *
     * @param changedPropertyValue 变化的属性数据
     */
    private fun onPropertyChangeInternal(changedPropertyValue: PropertyValue) {
        // Every registered filter is searched, so a value that appears in several filters is
        // synced in each of them. Within one filter every top-level entry is checked, because the
        // Boolean result is ignored here.
        for (outFilter in filters.values) {
            for (inFilterProperty in outFilter.propertyValues) {
                onPropertyChangeInternal(changedPropertyValue, inFilterProperty)
            }
        }
    }

    /**
     * 内部属性变化
     *
     * @param changedPropertyValue 变化的属性数据
     * @param targetPropertyValue  目标属性数据
     * @return true 找到并已同步，false 未找到
     */
    private fun onPropertyChangeInternal(
        changedPropertyValue: PropertyValue,
        targetPropertyValue: PropertyValue
    ): Boolean {
        // Depth-first search inside a single group that stops at the first equal leaf. Later equal
        // leaves in the same group keep their old state.
        if (targetPropertyValue is PropertyGroup) {
            for (temp in targetPropertyValue.propertyValues) {
                if (onPropertyChangeInternal(changedPropertyValue, temp)) {
                    return true
                }
            }
        } else {
            // Matching uses equals, not identity, so a copy held by another filter is found by
            // value. Only selected and title are copied; all other fields stay as they were.
            if (targetPropertyValue == changedPropertyValue) {
                targetPropertyValue.selected = changedPropertyValue.selected
                targetPropertyValue.title = changedPropertyValue.title
                return true
            }
        }
        return false
    }

    /**
     * 埋点：属性值曝光
     * @param scene 场景数据
     * @param filterType 过滤器类型
     * @param propertyValue 属性值数据
     */
    fun valueExpose(
        scene: SearchResultScene,
        filterType: FilterType,
        propertyValue: PropertyValue?
    ) {
        // Every tracking method below passes this manager as the first argument to the matching
        // trackStrategy method and adds no logic of its own.
        trackStrategy.valueExpose(this, scene, filterType, propertyValue)
    }

    /**
     * 埋点：属性值点击
     * @param scene 场景数据
     * @param filterType 过滤器类型
     * @param propertyValue 属性值数据
     * @param viewName 视图名称
     * @param position 位置
     */
    fun valueItemClick(
        scene: SearchResultScene,
        filterType: FilterType,
        propertyValue: PropertyValue?,
        viewName: String,
        position: Int
    ) {
        trackStrategy.valueItemClick(
            this,
            scene,
            filterType,
            propertyValue,
            viewName,
            position
        )
    }

    /**
     * 埋点：属性值确定
     * @param scene 场景数据
     * @param filterType 过滤器类型
     * @param propertyValue 属性值数据
     */
    fun valueSubmitClick(
        scene: SearchResultScene,
        filterType: FilterType,
        propertyValue: PropertyValue?
    ) {
        trackStrategy.valueSubmitClick(this, scene, filterType, propertyValue)
    }

    /**
     * 埋点：重置按钮
     * @param scene 场景数据
     * @param filterType 过滤器类型
     * @param propertyValue 属性值数据
     */
    fun valueResetClick(
        scene: SearchResultScene,
        filterType: FilterType,
        propertyValue: PropertyValue?
    ) {
        trackStrategy.valueResetClick(this, scene, filterType, propertyValue)
    }

    /**
     * 埋点：过滤器确定
     * @param scene 场景数据
     * @param filterType 过滤器类型
     */
    fun filterSubmitClick(scene: SearchResultScene, filterType: FilterType) {
        trackStrategy.filterSubmitClick(this, scene, filterType)
    }

    /**
     * 埋点：过滤器重置
     * @param scene 场景数据
     * @param filterType 过滤器类型
     */
    fun filterResetClick(scene: SearchResultScene, filterType: FilterType) {
        trackStrategy.filterResetClick(this, scene, filterType)
    }

    /**
     * 埋点：风格改变按钮曝光
     * @param scene 场景数据
     * @param style 当前按钮样式
     */
    fun listStyleChangeExpose(scene: SearchResultScene, style: String) {
        trackStrategy.listStyleChangeExpose(this, scene, style)
    }

    /**
     * 埋点：风格改变按钮点击
     * @param scene 场景数据
     * @param style 当前按钮样式
     */
    fun listStyleChangeClick(scene: SearchResultScene, style: String) {
        trackStrategy.listStyleChangeClick(this, scene, style)
    }

    /**
     * 公共埋点参数
     * @param scene 搜索场景数据
     */
    fun putTrackArgs(scene: SearchResultScene): HashMap<Any, Any> {
        // Returns the map built by the strategy for this manager and scene.
        return trackStrategy.putTrackArgs(this, scene)
    }

    /**
     * 填充埋点 spmCnt 数据
     * @param args 入参map
     * @param name spmCnt数据
     */
    fun putSpmCnt(args: HashMap<Any, Any>, name: String) {
        trackStrategy.putSpmCnt(this, args, name)
    }

    /**
     * 当前过滤器的全量入参
     * @return 不同的过滤器参数不同，会进行根据需要筛选后返回
     */
    fun getParams(): HashMap<String, String> {
        // Params are produced from the whole current map on each call, so they include filters
        // added or removed up to now.
        return paramsProduceStrategy.produceParams(filters)
    }
}
