/*
 * Turns search filter trees of QFilterBean between server JSON, the on-screen selection state and
 * search request parameters. requestRightData sends the filter request through NetClient and hands
 * the response to a RightFilterListener. createFilterData parses a response on TaskExecutor, runs
 * changeItem to build each item's descTitle, and posts the list and track info through Handler_.
 * getChooseValueList copies selection from a change list onto displayed items, while
 * refreshFilterConfigData and applyToFilterModel flatten two selected lists into price, quantity,
 * address and a semicolon-joined filterId. Every method except applyToFilterModel first offers its
 * call to the shared surgeon and skips its own body when InstrumentAPI supports that key.
 */
package com.alibaba.wireless.newsearch.result.view.filter

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.net.NetClient
import com.alibaba.wireless.newsearch.result.view.filter.right.RightFilterRequest
import com.alibaba.wireless.newsearch.result.view.filter.right.RightFilterResponse
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.util.AliConfigHolder
import com.alibaba.wireless.util.Handler_
import logging.TaskExecutor

class FilterDataConvert {
    /**
     * The only per-instance state: it is written by getChooseValueList and changeItem, and only
     * when their isStoreResult argument is true, so passes over non-store data never change the
     * red dot.
     */
    @JvmField
    var hasSelection = false

    fun isShowFilterRedDot(): Boolean {
        // Same guard as every other method here: if InstrumentAPI.support accepts the companion
        // surgeon for this method's key, the arguments (this first) go to surgeon$dispatch, its
        // result is returned, and the local body is skipped.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Boolean
        }
        // Reflects the last store-result pass, not the current state of any list.
        return hasSelection
    }

    /**
     * 用 changeList 中的选中状态刷新筛选项，并重新生成每项的展示文案
     */
    fun getChooseValueList(isStoreResult: Boolean, userFilterdata: List<QFilterBean>?, changeList: ArrayList<QFilterBean>): List<QFilterBean>? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            return surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, isStoreResult, userFilterdata, changeList)) as List<QFilterBean>?
        }
        // Becomes true as soon as any item ends up selected, and it is kept across all items of
        // the list.
        var isSelect = false
        if (userFilterdata != null) {
            for (value in userFilterdata) {
                var descTitle = ""
                var itemSelected: Boolean
                // Price items take min, max and selected from every price-choice entry in
                // changeList, so with several such entries the last one wins.
                if ("price-choice" == value.type) {
                    for (change in changeList) {
                        if ("price-choice" == change.type) {
                            value.min = change.min
                            value.max = change.max
                            value.selected = change.selected
                            if (!value.children.isNullOrEmpty()) {
                                // 子项数量一致时逐个同步选中状态，否则全部取消选中
                                if (value.children?.size == change.children?.size) {
                                    change.children?.forEachIndexed { index, child ->
                                        value.children!![index].selected = child.selected
                                    }
                                    // This continue moves to the next changeList entry, so the
                                    // reset below runs only when the child counts differ,
                                    // including when change has no children at all.
                                    continue
                                }
                                value.children?.forEach { it.selected = false }
                            }
                        }
                    }
                    if (!value.selected) {
                        itemSelected = false
                    } else {
                        // Example: min "" and max "50" give "￥0-50"; min "10" and max "80" give
                        // "￥10-80".
                        descTitle = "￥" + (if (TextUtils.isEmpty(value.min)) "0" else value.min) + "-" + value.max
                        isSelect = true
                        itemSelected = true
                    }
                } else if (!value.children.isNullOrEmpty()) {
                    itemSelected = false
                    val children = value.children
                    if (children != null) {
                        for (choose in children) {
                            if (choose.children.isNullOrEmpty()) { // 没有children，就是最后一级
                                // A leaf takes its selection from the changeList entry with the
                                // same id. Selected leaf names are then joined with "/", e.g.
                                // selected leaves A and C give "A/C".
                                refreshSelectedItems(choose, changeList)
                                if (choose.selected) {
                                    if (choose.name != null) {
                                        descTitle = if (!TextUtils.isEmpty(descTitle)) {
                                            descTitle + "/" + choose.name
                                        } else {
                                            choose.name!!
                                        }
                                    }
                                    isSelect = true
                                    itemSelected = true
                                }
                                continue
                            }
                            // 有children，再遍历一层
                            var childSelected = false
                            // For a second-level group, a selected "所有地区" child adds the group's
                            // own name to the text; any other selected child adds its own name.
                            // E.g. group P with "所有地区" selected adds "P", and with child C1
                            // selected it adds "C1".
                            for (cityBean in choose.children!!) {
                                refreshSelectedItems(cityBean, changeList)
                                if (cityBean.selected) {
                                    if ("所有地区" == cityBean.name) {
                                        if (choose.name != null) {
                                            descTitle = if (!TextUtils.isEmpty(descTitle)) {
                                                descTitle + "/" + choose.name
                                            } else {
                                                choose.name!!
                                            }
                                        }
                                    } else {
                                        if (cityBean.name != null) {
                                            descTitle = if (!TextUtils.isEmpty(descTitle)) {
                                                descTitle + "/" + cityBean.name
                                            } else {
                                                cityBean.name!!
                                            }
                                        }
                                    }
                                    isSelect = true
                                    itemSelected = true
                                    childSelected = true
                                }
                            }
                            // The group's flag is recomputed from its children on every pass. This
                            // overwrites whatever it held before, and the group itself is never
                            // looked up in changeList.
                            choose.selected = childSelected
                        }
                    }
                } else {
                    // A flat item with no children is refreshed by id like a leaf.
                    refreshSelectedItems(value, changeList)
                    if (!value.selected) {
                        itemSelected = false
                    } else {
                        if (value.name != null) {
                            descTitle = if (!TextUtils.isEmpty(descTitle)) {
                                descTitle + "/" + value.name
                            } else {
                                value.name!!
                            }
                        }
                        isSelect = true
                        itemSelected = true
                    }
                }
                // Both fields are overwritten on every pass, so an item with nothing selected ends
                // unselected with an empty descTitle.
                value.selected = itemSelected
                value.descTitle = descTitle
            }
        }
        if (isStoreResult) {
            hasSelection = isSelect
        }
        // The same list is returned, mutated in place; a null input returns null and leaves
        // isSelect false.
        return userFilterdata
    }

    /**
     * Unlike getChooseValueList, this reads the selected flags already on the items, with no
     * change list. It only ever sets selected to true, never clearing a flag, and for non-store
     * data it also attaches city data to tree-choice items.
     */
    fun changeItem(userFilterdata: List<QFilterBean>, isStoreResult: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, userFilterdata, isStoreResult))
            return
        }
        var isSelect = false

        val iterator5 = userFilterdata.iterator()
        while (iterator5.hasNext()) {
            val value = iterator5.next()

            // Builds descTitle the same way as getChooseValueList. It marks the group and the top
            // item selected whenever a selected leaf is found beneath them.
            if (!value.children.isNullOrEmpty()) {
                var descTitle = ""
                val iterator1 = value.children!!.iterator()
                while (iterator1.hasNext()) {
                    val choose = iterator1.next()

                    if (choose.children.isNullOrEmpty()) { // 没有children，就是最后一级
                        if (choose.selected) {
                            value.selected = true
                            if (choose.name != null) {
                                descTitle = if (!TextUtils.isEmpty(descTitle)) {
                                    descTitle + "/" + choose.name
                                } else {
                                    choose.name!!
                                }
                            }
                            isSelect = true
                        }

                    } else { // 有children，再遍历一层
                        val iterator2 = choose.children!!.iterator()
                        while (iterator2.hasNext()) {
                            val lastChoose = iterator2.next()
                            if (lastChoose.selected) {
                                // 标记结果的第一层选择
                                choose.selected = true
                                // 标记结果的第二层选择
                                value.selected = true
                                //标言第一层级的显示文案
                                if ("所有地区" == lastChoose.name) {
                                    if (choose.name != null) {
                                        descTitle = if (!TextUtils.isEmpty(descTitle)) {
                                            descTitle + "/" + choose.name
                                        } else {
                                            choose.name!!
                                        }
                                    }
                                } else {
                                    if (lastChoose.name != null) {
                                        descTitle = if (!TextUtils.isEmpty(descTitle)) {
                                            descTitle + "/" + lastChoose.name
                                        } else {
                                            lastChoose.name!!
                                        }
                                    }
                                }
                                isSelect = true
                            }
                        }
                    }
                }

                //标记最终要展示的
                value.descTitle = descTitle
            }

            // From here the item type decides what happens next. Price and quantity items reach
            // the isSelect line below only when they are selected. All other types leave through a
            // continue, having already set isSelect inside the children loop.
            if ("price-choice" == value.type) {
                if (!value.selected) {
                    continue
                }
                // For price items this text replaces anything built from children above.
                value.descTitle = "￥" + (if (TextUtils.isEmpty(value.min)) "0" else value.min) + "-" + value.max
            } else if ("quantity-choice" == value.type) {// "数量选择"

                if (!value.selected) {
                    continue
                }

            } else {
                // Only for non-store passes: cached city data is attached at once, otherwise it is
                // attached in the request callback. Either way the added children arrive after
                // descTitle was built, so they add no text in this pass.
                if (!isStoreResult && "tree-choice" == value.type) {
                    // 已有城市数据则直接填充，否则加载完成后再填充
                    val cityList = CityLocationLoader.cityList
                    if (!cityList.isNullOrEmpty()) {
                        addAreaDataAndChooseItem(cityList, value)
                        continue
                    }
                    CityLocationLoader.requestCityLocation { array: JSONArray? ->
                        if (!array.isNullOrEmpty()) {
                            addAreaDataAndChooseItem(array, value)
                        }
                    }
                }
                continue
            }
            isSelect = true
        }
        if (isStoreResult) {
            hasSelection = isSelect
        }
    }

    /**
     * 将城市数据解析后追加到筛选项的子项中
     */
    fun addAreaDataAndChooseItem(cityJson: JSONArray, filterBean: QFilterBean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, cityJson, filterBean))
            return
        }
        try {
            // The JSONArray is serialized and re-parsed to get typed QFilterBean objects; any
            // exception is swallowed and leaves children unchanged.
            val list = JSON.parseArray(cityJson.toJSONString(), QFilterBean::class.java)
            if (!list.isNullOrEmpty()) {
                // An existing ArrayList is extended in place. Otherwise children is replaced by a
                // new ArrayList that holds only the parsed items.
                if (filterBean.children is ArrayList) {
                    (filterBean.children as ArrayList).addAll(list)
                } else {
                    filterBean.children = ArrayList<QFilterBean>().also {
                        it.addAll(list)
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * 接口请求后回调处理结果
     */
    fun createFilterData(json: JSONObject?, callback: (List<QFilterBean>?, TrackInfoDo?) -> Unit) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, json, callback))
            return
        }
        // Parsing runs on TaskExecutor; the callback always runs afterwards, even after an
        // exception, with whatever had been parsed by then.
        TaskExecutor.execute {
            var filterList: List<QFilterBean>? = null
            var snTrackInfo: TrackInfoDo? = null
            try {
                if (json != null) {
                    // Filters come from snFilters.filters and track info from trackInfo. A missing
                    // key leaves the matching value null.
                    var snfilters = json.getJSONObject("snFilters")
                    var filters = snfilters?.getJSONArray("filters")
                    var filtersJson = filters?.toJSONString()
                    if (filtersJson != null) {
                        filterList = JSON.parseArray(filtersJson, QFilterBean::class.java)
                    }
                    var tracks = json.getJSONObject("trackInfo")
                    if (tracks != null) {
                        var tracksJson = tracks.toJSONString()
                        snTrackInfo = JSON.parseObject(tracksJson, TrackInfoDo::class.java)
                    }
                }
                filterList?.let {
                    // Passing false keeps hasSelection untouched and lets tree-choice items
                    // receive city data.
                    changeItem(it, false)
                }
            } catch (e: Exception) {

            }
            // The callback is posted through Handler_ rather than called on the TaskExecutor
            // thread.
            Handler_.getInstance().post(Runnable {
                callback(filterList, snTrackInfo)
            })
        }
    }


    /**
     * 点击选中事件
     */
    fun changeStatus(item: QFilterBean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, item))
            return
        }
        // Only this item flips; children, parents and descTitle are not updated until one of the
        // list passes runs.
        item.selected = !item.selected
    }

    /**
     * 用列表中同 id 项的选中状态刷新当前项
     */
    private fun refreshSelectedItems(refreshItem: QFilterBean, localItems: ArrayList<QFilterBean>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, refreshItem, localItems))
            return
        }
        localItems.apply {
            for (item in this) {
                // Every matching entry is applied, so the last one with an equal id wins. With no
                // match the item keeps its state. Two null ids also count as equal here.
                if (refreshItem.id == item.id) {
                    refreshItem.selected = item.selected
                }
            }
        }
    }

    /**
     * 收集选中筛选项对应的请求参数
     */
    private fun createRequestConfig(value: List<QFilterBean>?, configs: HashMap<String, String>, filterIds: HashSet<String>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, value, configs, filterIds))
            return
        }
        value?.apply {
            for (item in this) {
                // Only selected top-level items contribute. The configs map is shared by both
                // lists passed from realTimeConfigData, so bottom data overwrites right data for
                // the same key.
                if (item.selected) {
                    if ("price-choice" == item.type) {
                        // Null bounds are stored as "", which refreshFilterConfigData later writes
                        // to the model unchanged.
                        configs.put("priceStart", item.min ?: "")
                        configs.put("priceEnd", item.max ?: "")

                    } else if ("quantity-choice" == item.type) {
                        configs.put("quantityBegin", item.quantityBegin ?: "")

                    } else if ("flash-sale-choice" == item.type) {
                        // The delivery address goes in as a JSON string. The item's selected
                        // leaves are also collected into filterIds.
                        val address: String? = if (item.deliveryAddress != null) {
                            JSON.toJSONString(item.deliveryAddress)
                        } else {
                            null
                        }
                        configs.put("deliveryAddress", address ?: "")
                        findItems(item, filterIds)
                    } else {
                        // Price and quantity items add no ids; every other selected type
                        // contributes its selected leaves.
                        findItems(item, filterIds)
                    }
                }
            }
        }
    }

    /**
     * 递归收集最后一级选中项的 id
     */
    private fun findItems(value: QFilterBean, filterIds: HashSet<String>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11", arrayOf<Any?>(this, value, filterIds))
            return
        }
        // Recurses to any depth and collects ids only from selected leaves, so a selected group
        // with no selected leaf adds nothing.
        if (!value.children.isNullOrEmpty()) {
            value.children!!.apply {
                for (seccondBean in this) {
                    findItems(seccondBean, filterIds)
                }
            }
        } else {
            if (value.selected) {
                // A null id becomes "", which realTimeConfigData skips when joining; the set also
                // drops duplicate ids.
                filterIds.add(value.id ?: "")
            }
        }
    }

    /**
     * 合并接口参数
     */
    private fun realTimeConfigData(rightData: List<QFilterBean>?, bottomData: List<QFilterBean>?): HashMap<String, String> {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            return surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, rightData, bottomData)) as HashMap<String, String>
        } else {
            val configs: HashMap<String, String> = HashMap()
            val filterIds: HashSet<String> = HashSet()
            createRequestConfig(rightData, configs, filterIds)
            createRequestConfig(bottomData, configs, filterIds)

            // Non-empty ids are joined with ";" in HashSet iteration order, not selection order.
            // E.g. the set {"a", "", "b"} gives "a;b" or "b;a".
            var realTimeFilterID = ""
            filterIds.forEach {
                if (!TextUtils.isEmpty(it)) {
                    if (TextUtils.isEmpty(realTimeFilterID)) {
                        realTimeFilterID = it
                    } else {
                        realTimeFilterID += ";$it"
                    }
                }
            }
            // filterId is always present, as "" when nothing was selected.
            configs["filterId"] = realTimeFilterID
            return configs
        }
    }

    fun refreshFilterConfigData(configModel: FilterModel?, rightFilterData: List<QFilterBean>?, bottomFilterData: List<QFilterBean>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon!!.`surgeon$dispatch`("12", arrayOf<Any?>(this, configModel, rightFilterData, bottomFilterData))
            return
        }
        val configData = realTimeConfigData(rightFilterData, bottomFilterData)
        configModel?.apply {
            // Missing keys reset these fields to "", so a cleared selection also clears them on
            // the model.
            priceStart = configData["priceStart"] ?: ""
            priceEnd = configData["priceEnd"] ?: ""
            quantityBegin = configData["quantityBegin"] ?: ""
            // Only a non-empty address replaces deliveryAddress; otherwise the model keeps its
            // previous value.
            if (!TextUtils.isEmpty(configData["deliveryAddress"])) {
                deliveryAddress = configData["deliveryAddress"]
            }
            // filtId is always emptied, leaving filterId as the only carrier of selected ids.
            filtId = ""
            filterId = configData["filterId"] ?: ""
        }
    }

    fun requestRightData(
            keywords: String?,
            searchType: String?,
            filtId: String?,
            filterId: String?,
            quantityBegin: String?,
            priceStart: String?,
            priceEnd: String?,
            priceConfig: PriceConfig?,
            callback: (List<QFilterBean>?, TrackInfoDo?) -> Unit) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, keywords, searchType, filtId, filterId, quantityBegin, priceStart, priceEnd, priceConfig, callback))
            return
        }
        val client = NetClient()
        val rightQuest = RightFilterRequest()

        // keywords and verticalProductFlag are always sent, as "" when null. Every other argument
        // is added only when it is non-empty.
        val hsh = HashMap<String, String>().apply {
            this["keywords"] = keywords ?: ""
            this["verticalProductFlag"] = searchType ?: ""
            if (!TextUtils.isEmpty(filterId)) {
                this["filterId"] = filterId!!
            }
            if (!TextUtils.isEmpty(filtId)) {
                this["filtId"] = filtId!!
            }
            if (!TextUtils.isEmpty(quantityBegin)) {
                this["quantityBegin"] = quantityBegin!!
            }
            if (!TextUtils.isEmpty(priceStart)) {
                this["priceStart"] = priceStart!!
            }
            if (!TextUtils.isEmpty(priceEnd)) {
                this["priceEnd"] = priceEnd!!
            }
            priceConfig?.let {
                // priceConfig entries are merged after the individual fields, so its keys override
                // any of the same name set above.
                var buildJson = it.toMap()
                if (buildJson != null) {
                    this@apply.putAll(buildJson)
                }
            }
            // 标识搜索场景
            this["searchScene"] = "AppRightSmartNavigation"

            // 预发环境，读取开发者选项中设置的参数
            if (AliConfigHolder.getEnvKey() == 1) {
                val containerCacheFacade = ContainerCacheFacade("ALIBABA_DEBUG")
                var searchPreEnv = containerCacheFacade.getObject("search_pre_env") as String?
                if (!TextUtils.isEmpty(searchPreEnv)) {
                    this["cbuPrerelease"] = searchPreEnv!!
                }
            }
        }
        // The whole parameter map travels as a single JSON string in params.
        rightQuest.params = JSON.toJSONString(hsh)
        // The request is asynchronous; the callback and this converter are handed to
        // RightFilterListener, which receives the RightFilterResponse.
        client.asyncConnect(rightQuest, RightFilterResponse::class.java, RightFilterListener(callback, this))
    }

    /**
     * refreshFilterConfigData for a FilterManager.FilterModel (the AI search title bar's request
     * model, which has no delivery address): the selection becomes its price, quantity and filter
     * ids.
     */
    fun applyToFilterModel(configModel: FilterManager.FilterModel?, rightFilterData: List<QFilterBean>?, bottomFilterData: List<QFilterBean>?) {
        // Unlike the other public methods, there is no surgeon guard here, so this body always
        // runs.
        val configData = realTimeConfigData(rightFilterData, bottomFilterData)
        configModel?.apply {
            priceStart = configData["priceStart"] ?: ""
            priceEnd = configData["priceEnd"] ?: ""
            quantityBegin = configData["quantityBegin"] ?: ""
            filtId = ""
            filterId = configData["filterId"] ?: ""
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
