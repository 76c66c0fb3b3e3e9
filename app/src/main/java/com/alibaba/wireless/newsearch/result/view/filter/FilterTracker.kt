/*
 * Builds analytics parameter maps for the search filter panel and its "sn" and "sn_group" entries,
 * and sends them as exposure events through ExposureTracker or as clicks through DataTrack. Every
 * public method starts from buildTrackMap, which sets spm-cnt from buildCntParam and adds tab and
 * keyword fields from the constructor's tabName and filterModel; each method then adds its own
 * keys. Confirm events flatten the selected QFilterBean tree into a semicolon-joined clk_info
 * string through appendSelectedChoice and appendIdAndName, whose Pair results carry ids first and
 * names second. Two exposure methods set a flag on the bean itself, so each bean is reported once.
 */
package com.alibaba.wireless.newsearch.result.view.filter

import android.text.TextUtils
import app.json.convert.MapConverter
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.ut.DataTrack
import app.klog.ExposureTracker
import kotlin.Pair
import java.util.HashMap

/**
 * FilterTracker - 筛选埋点工具类
 *
 * 负责筛选面板相关的埋点逻辑
 */
class FilterTracker(
    val tabName: String?,
    val filterModel: FilterModel?
) {

    /**
     * Merges the click arguments stored under "click_" plus the given name into params,
     * overwriting equal keys. Nothing is added when the track info is null, the name is null or
     * empty, or no arguments are found. Callers pass the bean id as the name.
     */
    private fun addClickArgs(name: String?, expoTrackInfo: TrackInfoDo?, params: HashMap<String, String>) {
        if (expoTrackInfo != null) {
            val args = if (!TextUtils.isEmpty(name)) expoTrackInfo.getClickArgs("click_" + name) else null
            if (args != null && !args.isEmpty()) {
                params.putAll(args)
            }
        }
    }

    /**
     * Only the first call for a non-null bean sends an event, because isExposed is set on the bean
     * before tracking. A null item is tracked on every call, with empty filter_name and filter_id.
     */
    fun trackFilterExposure(expoTrackInfo: TrackInfoDo?, item: QFilterBean?, index: Int) {
        if (item != null && item.isExposed) {
            return
        }
        item?.isExposed = true
        val params = buildTrackMap(expoTrackInfo, "filter", "0", index)

        var subNameList = ""
        // Tree, price and quantity choices report no sub-name list. Other types report their
        // children as "parent_child" joined by ';', or the bean's own name when it has no
        // children.
        if (item?.type != "tree-choice" &&
            item?.type != "price-choice" &&
            item?.type != "quantity-choice"
        ) {
            val filterIdAndNames = buildFilterIdAndNames(item)
            subNameList = filterIdAndNames.second
        }

        params["filter_name"] = item?.name ?: ""
        params["filter_id"] = item?.id ?: ""
        params["filter_position"] = index.toString()
        if (!TextUtils.isEmpty(subNameList)) {
            params["filter_sub_name_list"] = subNameList
        }

        // expo_data is only added when the track info carries it.
        expoTrackInfo?.expoData?.let { expoData ->
            params["expo_data"] = expoData
        }

        ExposureTracker.trackExposure("se_filterBtn_itemExpo", "", params)
    }

    // 构建筛选项的 id 串与名称串，返回 (id 串, 名称串)
    private fun buildFilterIdAndNames(bean: QFilterBean?): Pair<String, String> {
        var res0 = ""
        var res1 = ""

        // Example: parent "Brand" with children (id 1, "A") and (id 2, "B") gives ("1;2",
        // "Brand_A;Brand_B"). Names go in as the first argument of appendIdAndName, which returns
        // ids first, so after each step res0 holds ids and res1 holds names. A child with a null
        // name adds only its id.
        if (bean?.children != null && !bean.children!!.isEmpty()) {
            bean.children!!.forEach { child ->
                val result = appendIdAndName(res1, res0, child.name, child.id, bean.name)
                res0 = result.first
                res1 = result.second
            }
        } else {
            // A bean with no children stands for itself.
            res0 = bean?.id ?: ""
            res1 = bean?.name ?: ""
        }
        return Pair(res0, res1)
    }

    /**
     * Takes the name string first and the id string second, but returns (ids, names), so callers
     * must swap when reading the result. A name is appended as "parentName_name" and an id as it
     * is. A ';' is added only when that string is already non-empty, and a null name or id leaves
     * its string unchanged.
     */
    private fun appendIdAndName(res0: String, res1: String, name: String?, id: String?, parentName: String?): Pair<String, String> {
        var newRes0 = res0
        var newRes1 = res1

        if (name != null) {
            val delimiter: String = if (TextUtils.isEmpty(newRes0)) "" else ";"
            newRes0 += delimiter + parentName + "_" + name
        }
        if (id != null) {
            val delimiter: String = if (!TextUtils.isEmpty(newRes1)) ";" else ""
            newRes1 += delimiter + id
        }
        return Pair(newRes1, newRes0)
    }

    /**
     * Base map shared by every event. spm-cnt is always set, tab_name only for a non-empty tab,
     * and se_keyword and verticalProductFlag only when the filter model holds them non-null and
     * non-empty.
     */
    private fun buildTrackMap(
        trackInfo: TrackInfoDo?,
        elementName: String,
        elementId: String,
        index: Int?
    ): HashMap<String, String> {
        val params = HashMap<String, String>()
        val elementName1 = elementName
        val elementId1 = elementId
        val cntParam = buildCntParam(trackInfo, elementName1, elementId1)

        params["spm-cnt"] = cntParam
        if (!tabName.isNullOrEmpty()) {
            params["tab_name"] = tabName
        }
        filterModel?.let { filter ->
            if (filter.keywords?.length != 0) {
                filter.keywords?.let { params["se_keyword"] = it }
            }
            if (filter.verticalProductFlag?.length != 0) {
                filter.verticalProductFlag?.let { params["verticalProductFlag"] = it }
            }
        }
        return params
    }

    // spmd 至少有三段时，用其前两段替换默认的 spm 前缀
    private fun buildCntParam(
        trackInfo: TrackInfoDo?,
        elementName: String,
        elementId: String
    ): String {
        var cntParam = "a262eq.12424138/product." + elementName + "." + elementId
        trackInfo?.spmd?.let { spmd ->
            val parts = spmd.split(".")
            // Example: with spmd "p.q.r", element "filter" and id "confirm", the result is
            // "p.q.filter.confirm". With "p.q" or no spmd, the fixed default prefix stays.
            if (parts.isNotEmpty() && parts.size > 2) {
                val `as` = parts.toMutableList()
                cntParam = `as`[0] + "." + `as`[1] + "." + elementName + "." + elementId
            }
        }
        return cntParam
    }

    /**
     * Adds nothing unless the item is selected. A selected leaf adds its own name and id. A
     * selected item with children adds only its selected children, each named "group_child", where
     * group is parentName if non-empty and otherwise the item's name. Example: parentName "Region"
     * and selected child "C" with id 7 add "Region_C" and "7". Returns (ids, names) like
     * appendIdAndName.
     */
    private fun appendSelectedChoice(
        res0: String,
        res1: String,
        item: QFilterBean,
        parentName: String
    ): Pair<String, String> {
        var result0 = res0
        var result1 = res1
        if (item.selected) {
            if (item.children.isNullOrEmpty()) {
                val delimiter = if (TextUtils.isEmpty(result0)) "" else ";"
                val delimiter1 = if (!TextUtils.isEmpty(result1)) ";" else ""
                result1 += delimiter1 + item.id
                result0 += delimiter + item.name
            } else {
                for (child in item.children!!) {
                    if (child.selected) {
                        // A child named exactly "所有地区" is reported under the item's own name, and
                        // a null child name becomes an empty string.
                        val realName = if ("所有地区" == child.name) item.name else child.name
                        val groupName = if (!TextUtils.isEmpty(parentName)) parentName else item.name
                        val result = appendIdAndName(result0, result1, realName ?: "", child.id, groupName)
                        result1 = result.first
                        result0 = result.second
                    }
                }
            }
        }
        return Pair(result1, result0)
    }

    /**
     * Cancel carries only the base map, with no item details.
     */
    fun trackFilterCancel(expoTrackInfo: TrackInfoDo?) {
        val params = buildTrackMap(expoTrackInfo, "filter", "cancel", null)
        val bizType = ""
        val clkCode = "se_filterBtn_itemCancel"
        DataTrack.getInstance().viewClick(bizType, clkCode, MapConverter.toStringMap(params) as Map<String, String>)
    }


    /**
     * For each selected item, in list order, a fragment is appended to res0, which becomes
     * clk_info, while res1 gathers ids. Example: a selected price item with min 10 and max 50,
     * then a quantity item with quantityBegin 2, gives
     * "priceStart_10;priceEnd_50;quantityBegin_2".
     */
    fun trackFilterConfirm(items: List<QFilterBean>, expoTrackInfo: TrackInfoDo?) {
        var res0 = ""
        var res1 = ""
        val params = buildTrackMap(expoTrackInfo, "filter", "confirm", null)

        if (!items.isEmpty()) {
            for (item in items) {
                if (item.selected) {
                    if ("quantity-choice" == item.type) {
                        val quantity = "quantityBegin_" + item.quantityBegin
                        res0 += (if (TextUtils.isEmpty(res0)) "" else ";") + quantity
                    } else if ("price-choice" == item.type) {
                        var price = "priceStart_" + item.min
                        // The start string is never empty, so the ';' is always added before
                        // priceEnd_.
                        if (!TextUtils.isEmpty(price)) {
                            price += ";"
                        }
                        price += "priceEnd_" + item.max
                        res0 += (if (TextUtils.isEmpty(res0)) "" else ";") + price
                    } else if ("tree-choice" == item.type) {
                        // Each direct child is passed in with the tree's name as group. A selected
                        // child's selected children therefore appear as "treeName_childName", and
                        // a selected leaf child appears under its own name.
                        item.children?.forEach { provinceBean ->
                            val result = appendSelectedChoice(res0, res1, provinceBean, item.name ?: "")
                            res1 = result.first
                            res0 = result.second
                        }
                    } else {
                        val result = appendSelectedChoice(res0, res1, item, "")
                        res1 = result.first
                        res0 = result.second
                    }
                    // Item-specific click args are merged for each selected item. The generic
                    // "click" args merged afterwards overwrite any equal keys.
                    addClickArgs(item.id, expoTrackInfo, params)
                }
            }
        }

        // Always set, and empty when items is empty or nothing is selected.
        params["clk_info"] = res0


        if (expoTrackInfo != null) {
            val args = expoTrackInfo.getClickArgs("click")
            if (args != null && !args.isEmpty()) {
                params.putAll(args)
            }
        }

        val bizType = ""
        val clkCode = "se_filterBtn_itemConfirm"
        DataTrack.getInstance().viewClick(bizType, clkCode, MapConverter.toStringMap(params) as Map<String, String>)
    }


    fun trackSnFilterBtnClick(expoTrackInfo: TrackInfoDo?) {
        val params = buildTrackMap(expoTrackInfo, "sn", "filter_btn", null)
        val bizType = ""
        val clkCode = "se_sn_filterBtn"
        DataTrack.getInstance().viewClick(bizType, clkCode, MapConverter.toStringMap(params) as Map<String, String>)
    }


    fun trackSnFilterBtnExpo(expoTrackInfo: TrackInfoDo?) {
        val params = buildTrackMap(expoTrackInfo, "sn", "filter_btn", null)
        ExposureTracker.trackExposure("se_sn_filterBtn", "", params)
    }


    fun trackSnGroupCancel(
        expoTrackInfo: TrackInfoDo?,
        item: QFilterBean?,
        index: Int
    ) {
        val params = buildTrackMap(expoTrackInfo, "sn_group", "cancel", index)
        val bizType = ""
        val clkCode = "se_sn_groupCancel"
        DataTrack.getInstance().viewClick(bizType, clkCode, MapConverter.toStringMap(params) as Map<String, String>)
    }


    /**
     * Builds clk_info for one group in the same format as trackFilterConfirm. The price branch
     * does not check the item's selected flag, the tree branch checks each child, and every other
     * type, including quantity-choice, goes through appendSelectedChoice.
     */
    fun trackSnGroupConfirm(
        expoTrackInfo: TrackInfoDo?,
        item: QFilterBean?,
        index: Int
    ) {
        var res0 = ""

        val params = buildTrackMap(expoTrackInfo, "sn_group", "confirm", index)
        if (item != null) {
            if ("price-choice" == item.type) {
                res0 += "priceStart_" + item.min
                if (!TextUtils.isEmpty(res0)) {
                    res0 += ";"
                }
                res0 += "priceEnd_" + item.max
            } else if ("tree-choice" == item.type) {
                var res1 = ""
                item.children?.forEach { provinceBean ->
                    val result = appendSelectedChoice(res0, res1, provinceBean, item.name ?: "")
                    res1 = result.first
                    res0 = result.second
                }
            } else {
                val result = appendSelectedChoice(res0, "", item, "")
                res0 = result.second
            }
        }

        params["clk_info"] = res0


        if (expoTrackInfo != null) {
            val args = expoTrackInfo.getClickArgs("click")
            if (args != null && !args.isEmpty()) {
                params.putAll(args)
            }
            // The generic "click" args go in first, so the item's own "click_<id>" args win on
            // equal keys. This is the reverse order from trackFilterConfirm.
            addClickArgs(item?.id, expoTrackInfo, params)
        }

        val bizType = ""
        val clkCode = "se_sn_groupConfirm"
        DataTrack.getInstance().viewClick(bizType, clkCode, MapConverter.toStringMap(params) as Map<String, String>)
    }


    /**
     * Unlike trackFilterExposure, there is no isExposed check, so every call sends an event.
     * Quantity-choice items also get a sub-name list here.
     */
    fun trackSnGroupExpo(
        expoTrackInfo: TrackInfoDo?,
        item: QFilterBean?,
        index: Int
    ) {
        val params = buildTrackMap(expoTrackInfo, "sn_group", "0", index)

        expoTrackInfo?.expoData?.let { expoData ->
            params["expo_data"] = expoData
        }

        var subNameList = ""
        if (item?.type != "tree-choice" &&
            item?.type != "price-choice"
        ) {
            val pair = buildFilterIdAndNames(item)
            subNameList = pair.second
        }

        params["filter_name"] = item?.name ?: ""
        params["filter_id"] = item?.id ?: ""
        params["filter_position"] = index.toString()
        if (!TextUtils.isEmpty(subNameList)) {
            params["filter_sub_name_list"] = subNameList
        }

        ExposureTracker.trackExposure("se_sn_groupExpo", "", params)
    }


    fun trackSnItemClick(
        expoTrackInfo: TrackInfoDo?,
        item: QFilterBean?,
        index: Int
    ) {

        val params = buildTrackMap(expoTrackInfo, "sn", "0", index)

        params["sn_position"] = index.toString()
        if (item != null) {
            params["sn_id"] = item.id ?: ""
            params["sn_name"] = item.name ?: ""
            // Sent as the text "true" or "false", taken from the bean's flag at the moment of the
            // call.
            params["selected"] = item.selected.toString()
        }

        if (expoTrackInfo != null) {
            val args = expoTrackInfo.getClickArgs("click")
            if (args != null && !args.isEmpty()) {
                params.putAll(args)
            }
            addClickArgs(item?.id, expoTrackInfo, params)
        }

        val bizType = ""
        val clkCode = "se_sn_item"
        DataTrack.getInstance().viewClick(bizType, clkCode, MapConverter.toStringMap(params) as Map<String, String>)
    }


    /**
     * Uses the same isExposed flag as trackFilterExposure, so a bean already reported by either
     * method is skipped by both.
     */
    fun trackSnItemExpo(
        expoTrackInfo: TrackInfoDo?,
        item: QFilterBean?,
        index: Int
    ) {

        if (item != null && item.isExposed) {
            return
        }
        item?.isExposed = true
        val params = buildTrackMap(expoTrackInfo, "sn", "0", index)

        expoTrackInfo?.expoData?.let { expoData ->
            params["expo_data"] = expoData
        }

        params["sn_position"] = index.toString()
        params["sn_id"] = item?.id ?: ""
        params["sn_name"] = item?.name ?: ""

        ExposureTracker.trackExposure("se_sn_item", "", params)
    }
}
