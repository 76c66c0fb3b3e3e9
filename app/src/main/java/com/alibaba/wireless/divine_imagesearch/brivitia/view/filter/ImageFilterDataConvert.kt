/*
 * Converts image-search filter data between JSON, trees of ImageFilterBean, and request
 * parameters. initFilterData parses the filter JSON on a background executor and runs
 * initFilterList to set parent selections and summary titles. It then posts the list to the main
 * handler. mergeChangeList copies selections from a change list onto that tree and rebuilds the
 * titles. getSelectedFilters flattens the selected leaves, and collectFilterParams with
 * applyFilterParams turns selections into price, quantity and filterId values. Beans are changed
 * in place, so every holder of the list sees the updates.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right.ImageRightFilterRequest
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right.ImageRightFilterResponse
import com.alibaba.wireless.net.NetClient
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.util.AliConfigHolder
import com.alibaba.wireless.util.Handler_
import logging.TaskExecutor
import imagesearch.ImageSearchParams
import app.search3.CityLocationRepository

class ImageFilterDataConvert {
    // Also set by RightFilterRequestListener from the selection of each right-filter response.
    @JvmField
    var changed = false
    /**
     * Holds the last non-empty filters array as JSON text. initFilterData parses it again when a
     * later payload has no filters. It is written from the executor thread.
     */
    private var filterJson: String? = ""

    fun isChanged():Boolean{
        return changed
    }

    /**
     * Null lifecycle id and region are sent as "". The other optional values are left out when
     * null or empty, and the map is sent as one JSON string in request.params.
     */
    fun requestRightFilter(
        pageLifecycleId: String?,
        pagelocation: String?,
        filterId: String?,
        quantityBegin: String?,
        priceStart: String?,
        priceEnd: String?,
        listener: RightFilterDataCallback
    ){
        val netClient = NetClient()
        val request = ImageRightFilterRequest()
        val param = hashMapOf<String, String?>().apply {
            put("pageLifecycleId", pageLifecycleId ?: "")
            put("region", pagelocation ?: "")
            put("verticalProductFlag", "wapimagesearch")
            if (!TextUtils.isEmpty(filterId)) {
                put("filterId", filterId)
            }
            if (!TextUtils.isEmpty(quantityBegin)) {
                put("quantityBegin", quantityBegin)
            }
            if (!TextUtils.isEmpty(priceStart)) {
                put("priceStart", priceStart)
            }
            if (!TextUtils.isEmpty(priceEnd)) {
                put("priceEnd", priceEnd)
            }
            put("searchScene", "AppRightSmartNavigation")
            // Only when the environment key is 1 is a cached debug value read, and it is added as
            // cbuPrerelease only if non-empty.
            if (AliConfigHolder.getEnvKey() == 1) {
                val container = ContainerCacheFacade("ALIBABA_DEBUG")
                val searchPreEnv = container.getObject("search_pre_env") as String?
                if (!TextUtils.isEmpty(searchPreEnv)) {
                    put("cbuPrerelease", searchPreEnv)
                }
            }

        }
        request.params = JSON.toJSONString(param)
        // The listener receives this instance so it can update changed.
        netClient.asyncConnect(request, ImageRightFilterResponse::class.java, RightFilterRequestListener(listener, this))
    }

     /**
      * Copies isSelected from every change whose id equals the target's id, so if several match,
      * the last one wins. Two null ids also count as equal.
      */
     fun syncSelectionFrom(target: ImageFilterBean, changeList: ArrayList<ImageFilterBean>) {
        for (change in changeList) {
            if (target.id == change.id) {
                target.isSelected = change.isSelected
            }
        }
    }

    fun toggleSelected(bean:ImageFilterBean) {
        bean.isSelected = !bean.isSelected
    }

    /**
     * Only selected top-level items count. Price and quantity values overwrite keys already in
     * params, so across the two calls in applyFilterParams the second list wins. Any other type
     * contributes the ids of its selected leaves.
     */
    fun collectFilterParams(
        filters: List<ImageFilterBean>?,
        params: HashMap<String,String?>,
        ids: HashSet<String>
    ) {
        filters?.forEach { item ->
            if (item.isSelected) {
                when (item.type) {
                    "price-choice" -> {
                        params.put("priceStart", item.min ?: "")
                        params.put("priceEnd", item.max ?: "")
                    }
                    "quantity-choice" -> {
                        params.put("quantityBegin", item.quantityBegin ?: "")
                    }
                    else ->  collectSelectedIds(item, ids)

                }
            }
        }
    }

    /**
     * A bean with children adds nothing itself and only recurses. A selected leaf with a null id
     * adds "", which applyFilterParams later skips.
     */
    fun collectSelectedIds(bean: ImageFilterBean, ids: HashSet<String>) {
        val children = bean.children
        if (children == null || children.isEmpty()) {
            if (bean.isSelected) {
                ids.add(bean.id ?: "")
            }
        }else{
            children.forEach { child ->
                collectSelectedIds(child, ids)
            }
        }
    }

    /**
     * For each top-level bean, applies changeList selections and recomputes isSelected and
     * descTitle. The same list object is returned. Price beans copy min, max and isSelected from
     * every price-choice entry in changeList. Other beans sync selection by id at their deepest
     * level, up to grandchildren.
     */
    fun mergeChangeList(
        isButton: Boolean,
        filterBeanList: MutableList<ImageFilterBean>?,
        changeList: ArrayList<ImageFilterBean>
    ) :MutableList<ImageFilterBean>?
    {
        var isChanged = false
        filterBeanList?.forEach { filterBean ->
            var descTitle = ""
            var selected = false
            if ("price-choice" == filterBean.type) {
                for (itemBean in changeList) {
                    if ("price-choice" == itemBean.type) {
                        filterBean.min = itemBean.min
                        filterBean.max = itemBean.max
                        filterBean.isSelected = (itemBean.isSelected)
                        val priceChildren = filterBean.children
                        if (priceChildren != null && priceChildren.isNotEmpty()) {
                            // Child selections are copied by index only when both child lists have
                            // the same size. Otherwise every price child is cleared.
                            if ((filterBean.children?.size
                            == itemBean.children?.size)) {
                            itemBean.children?.let {
                                it.forEachIndexed { index, bean ->
                                    filterBean.children!![index].isSelected = bean.isSelected
                                }
                            }
                        }else{
                            filterBean.children?.forEach { childBean ->
                                childBean.isSelected = false
                            }
                        }}
                    }
                }
                if (filterBean.isSelected) {
                    // An empty min is shown as 0, so min "" with max "50" gives "￥0-50".
                    descTitle = "￥" + (if (TextUtils.isEmpty(filterBean.min)) {"0"}else{filterBean.min}) + "-" + filterBean.max
                    isChanged = true
                    selected = true
                }
            } else {
                val children = filterBean.children
                if (children != null && children.isNotEmpty()) {
                    filterBean.children?.forEach { childBean ->
                        val grandChildren = childBean.children
                        if (grandChildren != null && grandChildren.isNotEmpty()) {
                            var childSelected = false
                            childBean.children!!.forEach { cityBean ->
                                syncSelectionFrom(cityBean, changeList)
                                if (cityBean.isSelected) {
                                    // A selected grandchild named 所有地区 is listed under the middle
                                    // node's name instead of its own.
                                    if ("所有地区" == cityBean.name) {
                                        descTitle = addName(descTitle, childBean.name)
                                    } else {
                                        descTitle = addName(descTitle, cityBean.name)
                                    }
                                    isChanged = true
                                    selected = true
                                    childSelected = true
                                }
                            }
                            // A middle node is selected exactly when at least one of its
                            // grandchildren is.
                            childBean.isSelected = childSelected
                        } else {
                            syncSelectionFrom(childBean, changeList)
                            if (childBean.isSelected) {
                                descTitle = addName(descTitle, childBean.name)
                                isChanged = true
                                selected = true
                            }
                        }
                    }
                } else {
                    syncSelectionFrom(filterBean, changeList)
                    if (filterBean.isSelected) {
                        descTitle = addName(descTitle, filterBean.name)
                        isChanged = true
                        selected = true
                    }
                }
            }
            // The bean's own earlier selection is replaced by the computed one. A parent is
            // therefore selected only if something under it, or itself as a leaf, ended up
            // selected.
            filterBean.isSelected = selected
            filterBean.descTitle = descTitle
        }
        // changed is updated only for button merges. Other merges leave it as it was, even if
        // selections changed.
        if (isButton) {
            changed = isChanged
        }
        return filterBeanList
    }


    /**
     * Price beans are returned whole. Otherwise the selected deepest beans are returned:
     * grandchildren under a selected child, or the child or bean itself when it has no children.
     * Unselected top-level beans are skipped entirely.
     */
    fun getSelectedFilters(list: List<ImageFilterBean>?): ArrayList<ImageFilterBean> {
        val result = ArrayList<ImageFilterBean>()
        list?.forEach { bean ->
            if (bean.isSelected) {
                if ("price-choice" == bean.type) {
                    result.add(bean)
                } else {
                    val children = bean.children
                    if (children != null && children.isNotEmpty()) {
                        bean.children!!.forEach { child ->
                            if (child.isSelected) {
                                val grandChildren = child.children
                                if (grandChildren != null && grandChildren.isNotEmpty()) {
                                    child.children!!.forEach { grandChild ->
                                        if (grandChild.isSelected) {
                                            result.add(grandChild)
                                        }
                                    }
                                } else {
                                    result.add(child)
                                }
                            }
                        }
                    } else {
                        result.add(bean)
                    }
                }
            }
        }
        return result
    }

    /**
     * Marks parents selected when any child or grandchild is, and builds descTitle for beans with
     * children. Returns true if any such selection exists, or if a price-choice or quantity-choice
     * item is selected.
     */
    fun initFilterList(list: List<ImageFilterBean>, isCallback: Boolean): Boolean {
        var flag = false
        list.forEach { item ->
            val children = item.children
            if (children != null && children.isNotEmpty()) {
                var title = ""
                item.children!!.forEach { child ->
                    val grandChildren = child.children
                    if (grandChildren != null && grandChildren.isNotEmpty()) {
                        child.children!!.forEach { grandChild ->
                            if (grandChild.isSelected) {
                                flag = true
                                item.isSelected = true
                                // Only in the grandchild case is the middle node also marked
                                // selected. A directly selected child already carries its own
                                // flag.
                                child.isSelected = true
                                if ("所有地区" == grandChild.name) {
                                    title = addName(title, child.name)
                                } else {
                                    title = addName(title, grandChild.name)
                                }
                            }
                        }
                    } else if (child.isSelected) {
                        flag = true
                        item.isSelected = true
                        title = addName(title, child.name)
                    }
                }
                // The title is written even when empty, which clears any earlier one.
                item.descTitle = (title)
            }

            if ("price-choice" == item.type) {
                if (item.isSelected) {
                    // Unlike mergeChangeList, an empty min is not replaced, so min "" with max
                    // "50" gives "￥-50".
                    item.descTitle = ("￥" + item.min + "-" + item.max)

                } else {
                    return@forEach
                }
            } else if ("quantity-choice" == item.type) {
                if (!item.isSelected) return@forEach

            } else {
                // Only on a first, non-callback init does a tree-choice item get city children. A
                // cached list is appended at once. Otherwise the append happens in the request
                // callback, after this method has returned.
                if (!isCallback && "tree-choice" == item.type) {
                    // use the cached city list if present, otherwise load it and append when it arrives
                    val cityJson = CityLocationRepository.getCachedLocations()
                    if (cityJson != null && !cityJson.isEmpty()) {
                        appendCityChildren(cityJson, item)
                        return@forEach
                    }

                    CityLocationRepository.requestLocations { array ->
                        if (array != null && !array.isEmpty()) {
                            appendCityChildren(array, item)
                        }
                    }
                }
                return@forEach
            }

            flag = true
        }
        return flag
    }

    fun appendCityChildren(cityJson: JSONArray, filterBean: ImageFilterBean) {
        try {
            // Round-trips through a JSON string to map the cities onto beans. Any exception is
            // swallowed and leaves the children as they were.
            val parsed = JSON.parseArray(cityJson.toJSONString(), ImageFilterBean::class.java)
            if (parsed != null && parsed.isNotEmpty()) {
                val children = filterBean.children
                // An existing ArrayList is appended to in place. Anything else, including null, is
                // replaced by a list holding only the parsed cities.
                if (children is ArrayList) {
                    children.addAll(parsed)
                } else {
                    val newChildren = ArrayList<ImageFilterBean>()
                    newChildren.addAll(parsed)
                    filterBean.children = newChildren
                }
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Merges selections from both lists into one map and writes them into params. Keys that were
     * never set become "", and a null params receives nothing.
     */
    fun applyFilterParams(
        params: ImageSearchParams.SearchFilterParam?,
        filters: List<ImageFilterBean>?,
        list: List<ImageFilterBean>?
    ) {
        val map = hashMapOf<String, String?>()
        val ids = HashSet<String>()
        collectFilterParams(filters, map, ids)
        collectFilterParams(list, map, ids)
        var idString = ""
        // Non-empty ids are joined with ";" in HashSet iteration order, which is unspecified. For
        // example, ids a and b give "a;b" or "b;a".
        for (id in ids) {
            if (!TextUtils.isEmpty(id)) {
                idString  = if(TextUtils.isEmpty(idString)){
                    id
                }else{
                    "$idString;$id"
                }
            }
        }
        map.put("filterId", idString)
        if (params != null) {
            params.priceStart = map["priceStart"] ?: ""
            params.priceEnd = map["priceEnd"] ?: ""
            params.filterId = map["filterId"] ?: ""
            params.quantityBegin = map["quantityBegin"] ?: ""
        }
    }

    /**
     * 解析右侧选择数据
     */
    fun initFilterData(
        jsonObject: JSONObject?,
        callback: (MutableList<ImageFilterBean>?, TrackInfoDo?) -> Unit
    ) {
        // The callback is always posted to the main handler, even after an exception, with
        // whatever was parsed by then, possibly null.
        TaskExecutor.execute {
            var filterList: MutableList<ImageFilterBean>? = null
            var snTrackInfo: TrackInfoDo? = null
            var json = filterJson
            try {
                // If data.filters is missing or empty, json keeps the text from an earlier call,
                // so the old filters are parsed again.
                if (jsonObject != null && !jsonObject.isEmpty()) {
                    val filters = jsonObject.getJSONObject("data")?.getJSONArray("filters")
                    if (filters != null && !filters.isEmpty()) {
                        json = filters.toJSONString()
                        filterJson = json
                    }
                    // trackInfo is parsed on its own, whether or not filters were present.
                    jsonObject.getJSONObject("trackInfo")?.let { trackInfo ->
                        snTrackInfo = JSON.parseObject(trackInfo.toJSONString(), TrackInfoDo::class.java)
                    }
                }
                if (!TextUtils.isEmpty(json)) {
                    filterList = JSON.parseArray(json, ImageFilterBean::class.java)
                }
                filterList?.let {
                    // It passes false, so tree-choice items get their city children loaded here.
                    initFilterList(it, false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            Handler_.getMainHandler().post {
                callback(filterList, snTrackInfo)
            }
        }
    }

    // joins a selected name onto the title with '/'; a null name leaves the title unchanged
    private fun addName(title: String, name: String?): String {
        // Example: title "" with name "A" gives "A"; title "A" with name "B" gives "A/B".
        if (name == null) {
            return title
        }
        return if (TextUtils.isEmpty(title)) name else "$title/$name"
    }

}
