/*
 * Sends exposure and click tracking events for the image-search filter panel, its groups and its
 * sn items. Every event starts from buildTrackMap, which derives spm-cnt from the TrackInfoDo's
 * spmd. Fields from ImageFilterBean trees and click args stored in the TrackInfoDo are then added.
 * Selection summaries are built by threading an (ids, text) pair through collectSelectedValues and
 * appendFilterValue, with entries joined by ";". The filter and sn exposure methods flag the bean
 * as exposed, so each such bean is reported at most once.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter

import android.text.TextUtils
import app.json.convert.MapConverter
import app.klog.ExposureTracker
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.ut.DataTrack

/**
 * 图搜筛选埋点辅助类
 */
class ImageFilterTracker {

    /**
     * Adds the args stored under "click_" plus the parent id, but only when the id and those args
     * are both non-empty. Keys already in args are overwritten.
     */
    fun appendClickArgs(parentId: String?, trackInfoDo: TrackInfoDo?, args: HashMap<String, String>) {
        if (!TextUtils.isEmpty(parentId)) {
            val clickArgs = trackInfoDo?.getClickArgs("click_$parentId")
            if (clickArgs != null && !clickArgs.isEmpty()) {
                args.putAll(clickArgs)
            }
        }
    }

    /**
     * isExposed is set before sending, so a second call with the same bean returns early. A null
     * bean is still reported, with an empty name and id.
     */
    fun trackFilterExposure(trackInfoDo: TrackInfoDo?, filterBean: ImageFilterBean?, position: Int) {
        if (filterBean?.isExposed == true) {
            return
        }
        filterBean?.isExposed = true
        val trackMap = buildTrackMap(trackInfoDo, "filter", "0")
        // Tree, price and quantity filters get no sub-label list. Other types list every child,
        // selected or not, as "parent_child". For example, parent "Color" with children "Red" and
        // "Blue" gives "Color_Red;Color_Blue".
        val filterLabelName = if (filterBean?.type != "tree-choice" && filterBean?.type != "price-choice" && filterBean?.type != "quantity-choice") collectChildLabels(filterBean).second else ""
        trackMap["filter_name"] = filterBean?.name ?: ""
        trackMap["filter_id"] = filterBean?.id ?: ""
        trackMap["filter_position"] = position.toString()
        if (!TextUtils.isEmpty(filterLabelName)) {
            trackMap["filter_sub_name_list"] = filterLabelName
        }
        trackInfoDo?.expoData?.let { trackMap["expo_data"] = it }
        ExposureTracker.trackExposure("ise_filterBtn_itemExpo", "", trackMap)
    }

    /**
     * With no children, falls back to the bean's own id and name. A null bean gives two empty
     * strings.
     */
    fun collectChildLabels(filterBean: ImageFilterBean?): Pair<String, String> {
        val children = filterBean?.children
        if (filterBean != null && children != null && children.isNotEmpty()) {
            var mutableId = ""
            var mutableText = ""
            for (filterSubBean in children) {
                val appendResult = appendFilterValue(mutableText, mutableId, filterSubBean.name, filterSubBean.id, filterBean.name)
                mutableId = appendResult.first
                mutableText = appendResult.second
            }
            return Pair<String, String>(mutableId, mutableText)
        } else {
            val value = filterBean?.name ?: ""
            return Pair<String, String>(filterBean?.id ?: "", value)
        }
    }

    // 返回 (id 串, 文案串)，文案以 "父名称_子名称" 形式追加
    fun appendFilterValue(curText: String, curId: String, cValue: String?, cId: String?, pName: String?): Pair<String, String> {
        // The two halves are updated independently: a null cValue leaves the text unchanged, and a
        // null cId leaves the ids unchanged. Example: ("Color_Red", "11", "Blue", "12", "Color")
        // returns ("11;12", "Color_Red;Color_Blue"). A null pName is written as the text "null".
        var mutableText = curText
        var mutableId = curId
        if (cValue != null) {
            val separator = if (TextUtils.isEmpty(mutableText)) "" else ";"
            mutableText = "$mutableText$separator${pName}_$cValue"
        }
        if (cId != null) {
            val separator = if (TextUtils.isEmpty(mutableId)) "" else ";"
            mutableId = mutableId + separator + cId
        }
        return Pair<String, String>(mutableId, mutableText)
    }

    fun buildTrackMap(trackInfoDo: TrackInfoDo?, str1: String, str2: String): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        val spmc = trackInfoDo?.spmd ?: ""
        val newSpm: String
        // 取 spmd 的前两段拼接新的 spm-cnt，不足时使用默认前缀
        val splitList = spmc.split(".")
        // split always returns at least one element, so only the size check decides. For example,
        // spmd "a.b.c.d" with ("filter", "0") gives "a.b.filter.0", while "a.b" has only two parts
        // and takes the default prefix.
        if (splitList.isNotEmpty() && splitList.size > 2) {
            val newSplitList = splitList.toMutableList()
            newSpm = "${newSplitList[0]}.${newSplitList[1]}.$str1.$str2"
        } else {
            newSpm = "a262eq.28111344/similarSearch.$str1.$str2"
        }
        hashMap["spm-cnt"] = newSpm
        return hashMap
    }

    /**
     * Adds nothing unless the bean itself is selected. A leaf bean adds its own id and bare name.
     * A bean with children adds each selected child as "prefix_child", where the prefix is pName
     * if non-empty, otherwise the bean's name.
     */
    fun collectSelectedValues(curText: String, curId: String, bean: ImageFilterBean, pName: String): Pair<String, String> {
        var mutableText = curText
        var mutableId = curId
        if (bean.isSelected) {
            val beans = bean.children
            if (beans == null || beans.isEmpty()) {
                val separator = if (TextUtils.isEmpty(mutableText)) "" else ";"
                mutableId = mutableId + (if (TextUtils.isEmpty(mutableId)) "" else ";") + bean.id
                mutableText = mutableText + separator + bean.name
            } else {
                for (filterSubBean in beans) {
                    if (filterSubBean.isSelected) {
                        // A child named "所有地区" is reported with its parent's name in its place. So
                        // selecting it under parent P with prefix Q yields "Q_P".
                        val cValue = if (filterSubBean.name == "所有地区") bean.name else filterSubBean.name
                        val parentName = bean.name
                        val p = if (!TextUtils.isEmpty(pName)) pName else parentName
                        val appendResult = appendFilterValue(mutableText, mutableId, cValue ?: "", filterSubBean.id, p)
                        mutableId = appendResult.first
                        mutableText = appendResult.second
                    }
                }
            }
        }
        return Pair<String, String>(mutableId, mutableText)
    }

    fun trackCancelClick(trackInfoDo: TrackInfoDo?) {
        val trackMap = buildTrackMap(trackInfoDo, "filter", "cancel")
        DataTrack.getInstance().viewClick("", "ise_filterBtn_itemCancel", MapConverter.toStringMap(trackMap))
    }

    /**
     * Walks only the selected top-level filters, in list order, and appends one ";"-joined piece
     * per filter to clk_info. Quantity filters give "quantityBegin_<value>". Price filters give
     * "priceStart_<min>;priceEnd_<max>", e.g. min 10 and max 50 give "priceStart_10;priceEnd_50".
     * Tree filters descend one level. Every other type goes straight through
     * collectSelectedValues.
     */
    fun trackConfirmClick(filterList: List<ImageFilterBean>, trackInfoDo: TrackInfoDo?) {
        val trackMap = buildTrackMap(trackInfoDo, "filter", "confirm")
        var tempFilterId = ""
        var tempText = ""
        if (filterList.isNotEmpty()) {
            for (filterBean in filterList) {
                if (filterBean.isSelected) {
                    if ("quantity-choice" == filterBean.type) {
                        val quantityBegin = filterBean.quantityBegin
                        val clickText = "quantityBegin_$quantityBegin"
                        val separator = if (TextUtils.isEmpty(tempText)) "" else ";"
                        tempText = tempText.plus(separator + clickText)
                    } else if ("price-choice" == filterBean.type) {
                        val min = filterBean.min
                        var clickText = "priceStart_$min"
                        if (!TextUtils.isEmpty(clickText)) {
                            clickText = "$clickText;"
                        }
                        val max = filterBean.max
                        clickText = "${clickText}priceEnd_$max"
                        val separator = if (TextUtils.isEmpty(tempText)) "" else ";"
                        tempText = tempText.plus(separator + clickText)
                    } else if ("tree-choice" == filterBean.type) {
                        val subBeans = filterBean.children
                        if (subBeans != null) {
                            // Each child of a tree filter is handled as a group of its own. It
                            // contributes only if it is selected, and then only its selected
                            // children, using the tree filter's name as the prefix.
                            for (provinceBean in subBeans) {
                                val appendResult = collectSelectedValues(tempText, tempFilterId, provinceBean, filterBean.name ?: "")
                                tempFilterId = appendResult.first
                                tempText = appendResult.second
                            }
                        }
                    } else {
                        val appendResult = collectSelectedValues(tempText, tempFilterId, filterBean, "")
                        tempFilterId = appendResult.first
                        tempText = appendResult.second
                    }
                    // Per-filter args are added for each selected filter first. The shared "click"
                    // args are merged afterwards, so their keys win on a clash.
                    appendClickArgs(filterBean.id, trackInfoDo, trackMap)
                }
            }
        }
        trackMap["clk_info"] = tempText
        if (trackInfoDo != null) {
            trackMap.putAll(trackInfoDo.getClickArgs("click"))
        }
        DataTrack.getInstance().viewClick("", "ise_filterBtn_itemConfirm", MapConverter.toStringMap(trackMap))
    }

    fun trackFilterButtonClick(trackInfoDo: TrackInfoDo?) {
        val trackMap = buildTrackMap(trackInfoDo, "sn", "filter_btn")
        DataTrack.getInstance().viewClick("", "ise_sn_filterBtn", MapConverter.toStringMap(trackMap))
    }

    fun trackFilterButtonExpo(trackInfoDo: TrackInfoDo?) {
        val trackMap = buildTrackMap(trackInfoDo, "sn", "filter_btn")
        ExposureTracker.trackExposure("ise_sn_filterBtn", "", trackMap)
    }

    fun trackGroupCancelClick(trackInfoDo: TrackInfoDo?, filterGroup: ImageFilterBean?, position: Int) {
        val trackMap = buildTrackMap(trackInfoDo, "sn_group", "cancel")
        DataTrack.getInstance().viewClick("", "ise_sn_groupCancel", MapConverter.toStringMap(trackMap))
    }

    /**
     * A price group is always reported with its min and max, without a selection check. A tree
     * group reports the selected entries of each child. Any other type reports nothing unless the
     * group itself is selected.
     */
    fun trackGroupConfirmClick(trackInfoDo: TrackInfoDo?, filterGroup: ImageFilterBean?, position: Int) {
        val trackMap = buildTrackMap(trackInfoDo, "sn_group", "confirm")
        var tempText = ""
        if (filterGroup != null) {
            if ("price-choice" == filterGroup.type) {
                val min = filterGroup.min
                var clickText = "priceStart_$min"
                if (!TextUtils.isEmpty(clickText)) {
                    clickText = "$clickText;"
                }
                val max = filterGroup.max
                tempText = clickText + "priceEnd_" + max
            } else if ("tree-choice" != filterGroup.type) {
                val appendResult = collectSelectedValues("", "", filterGroup, "")
                tempText = appendResult.second
            } else {
                val beans = filterGroup.children
                if (beans != null) {
                    val list = beans.iterator()
                    var mutableId = ""
                    while (list.hasNext()) {
                        val provinceBean = list.next()
                        val appendResult = collectSelectedValues(tempText, mutableId, provinceBean, filterGroup.name ?: "")
                        mutableId = appendResult.first
                        tempText = appendResult.second
                    }
                }
            }
        }
        trackMap["clk_info"] = tempText
        // Here the shared "click" args go in first and the group's own "click_<id>" args second.
        // This is the reverse of trackConfirmClick, so group-specific keys win.
        if (trackInfoDo != null) {
            val clickArgs = trackInfoDo.getClickArgs("click")
            if (clickArgs != null && !clickArgs.isEmpty()) {
                trackMap.putAll(clickArgs)
            }
            appendClickArgs(filterGroup?.id, trackInfoDo, trackMap)
        }
        DataTrack.getInstance().viewClick("", "ise_sn_groupConfirm", MapConverter.toStringMap(trackMap))
    }

    /**
     * Unlike trackFilterExposure, this neither checks nor sets isExposed, so every call sends an
     * event. Quantity-choice groups do get their child labels listed here.
     */
    fun trackGroupExpo(trackInfoDo: TrackInfoDo?, filterGroup: ImageFilterBean?, position: Int) {
        val trackMap = buildTrackMap(trackInfoDo, "sn_group", "0")
        trackInfoDo?.expoData?.let { trackMap["expo_data"] = it }
        val filterLabelName = if (filterGroup?.type != "tree-choice" && filterGroup?.type != "price-choice") collectChildLabels(filterGroup).second else ""
        trackMap["filter_name"] = filterGroup?.name ?: ""
        trackMap["filter_id"] = filterGroup?.id ?: ""
        trackMap["filter_position"] = position.toString()
        if (!TextUtils.isEmpty(filterLabelName)) {
            trackMap["filter_sub_name_list"] = filterLabelName
        }
        ExposureTracker.trackExposure("ise_sn_groupExpo", "", trackMap)
    }

    /**
     * "selected" records the bean's isSelected at call time as "true" or "false". The shared click
     * args are merged before the item's own, so item keys win.
     */
    fun trackSnItemClick(trackInfoDo: TrackInfoDo?, filterHotItem: ImageFilterBean?, position: Int) {
        val trackMap = buildTrackMap(trackInfoDo, "sn", "0")
        trackMap["sn_position"] = position.toString()
        if (filterHotItem != null) {
            trackMap["sn_id"] = filterHotItem.id ?: ""
            trackMap["sn_name"] = filterHotItem.name ?: ""
            trackMap["selected"] = filterHotItem.isSelected.toString()
        }
        if (trackInfoDo != null) {
            val snItemClickArgs = trackInfoDo.getClickArgs("click")
            if (snItemClickArgs != null && !snItemClickArgs.isEmpty()) {
                trackMap.putAll(snItemClickArgs)
            }
            appendClickArgs(filterHotItem?.id, trackInfoDo, trackMap)
        }
        DataTrack.getInstance().viewClick("", "ise_sn_item", MapConverter.toStringMap(trackMap))
    }

    /**
     * Uses the same once-per-bean guard as trackFilterExposure, setting isExposed before sending.
     */
    fun trackSnItemExpo(trackInfoDo: TrackInfoDo?, filterHotItem: ImageFilterBean?, position: Int) {
        if (filterHotItem?.isExposed == true) {
            return
        }
        filterHotItem?.isExposed = true
        val trackMap = buildTrackMap(trackInfoDo, "sn", "0")
        trackInfoDo?.expoData?.let { trackMap["expo_data"] = it }
        trackMap["sn_position"] = position.toString()
        trackMap["sn_id"] = filterHotItem?.id ?: ""
        trackMap["sn_name"] = filterHotItem?.name ?: ""
        ExposureTracker.trackExposure("ise_sn_item", "", trackMap)
    }
}
