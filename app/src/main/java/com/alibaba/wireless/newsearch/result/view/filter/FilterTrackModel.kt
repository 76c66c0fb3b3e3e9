/*
 * Builds and sends analytics exposure and click events for a search-result filter UI: a filter
 * button, quick "sn" items with group popups, and a right-side filter panel. Every public method
 * starts from getCommonUTArgs, which sets spm-cnt and the shared tab, keyword and vertical-flag
 * fields. Each method then adds its own fields and hands the map to UTLog. The confirm handlers
 * flatten the selected options into ";"-joined "parent_child" strings through
 * getSelectNameAndIdClick and getChildNameAndId. snItemExpose and filterExpose set the bean's
 * isExposed flag, so repeat calls for the same bean send nothing.
 */
package com.alibaba.wireless.newsearch.result.view.filter

import android.text.TextUtils
import com.alibaba.wireless.cbukmmcommon.log.UTLog
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo

/**
 * Both constructor values are mutable and are read again each time an event map is built, so
 * changing them affects all later events.
 */
class FilterTrackModel(
    var tabCode: String?
    , var paramsRequestDo: FilterManager.FilterModel?
) {

    private val TAG = "FilterTrackModel"

    /**
     * ";" separates entries in the joined name and id strings, and "_" joins a parent name to a
     * child name, as in "Area_North;Area_South".
     */
    private val GROUP_DIVIDER_STR = ";"
    private val PARENT_CHILD_DIVIDER_STR = "_"


    /**
     * Event names, split into the filter button, single quick items, quick-item group popups and
     * right-panel confirm or cancel.
     */
    private val SE_SN_FILTER_BTN = "se_sn_filterBtn"
    private val SE_SN_ITEM = "se_sn_item"

    private val SE_SN_GROUP_EXPO = "se_sn_groupExpo"
    private val SE_SN_GROUP_CANCEL = "se_sn_groupCancel"
    private val SE_SN_GROUP_CONFIRM = "se_sn_groupConfirm"

    private val SE_FILTER_ITEM_EXPO = "se_filterBtn_itemExpo"
    private val SE_FILTER_ITEM_CANCEL = "se_filterBtn_itemCancel"
    private val SE_FILTER_ITEM_CONFIRM = "se_filterBtn_itemConfirm"

    //baseutparams spm c
    private val SN_POINT_C = "sn"
    private val SN_GROUP_POINT_C = "sn_group"
    private val FILTER_POINT_C = "filter"

    //baseutparams spm d
    //expo 0
    //click confirm(点击确定时) cancel(点击取消时)


    fun rightFilterExpose(trackInfo: TrackInfoDo?) {
        UTLog.expose(
            SE_SN_FILTER_BTN,
            null,
            getCommonUTArgs(trackInfo, SN_POINT_C, "filter_btn", null) as HashMap<Any?, Any>
        )
    }

    fun rightFilterBtnClick(trackInfo: TrackInfoDo?) {
        UTLog.click(
            SE_SN_FILTER_BTN,
            getCommonUTArgs(trackInfo, SN_POINT_C, "filter_btn", null) as HashMap<Any?, Any>
        )
    }

    fun snItemExpose(trackInfo: TrackInfoDo?, filterBean: QFilterBean?, position: Int) {

        // A null bean skips this check and still sends an event, with an empty id and name.
        if (filterBean?.isExposed == true) {
            return
        }
        filterBean?.isExposed = true

        // The d point "0" marks an exposure; confirm and cancel clicks use "confirm" and "cancel"
        // as d points instead.
        val paramsMap = getCommonUTArgs(trackInfo, SN_POINT_C, "0", position)
        trackInfo?.expoData?.also {
            paramsMap["expo_data"] = it
        }
        paramsMap["sn_position"] = position.toString()
        paramsMap["sn_id"] = filterBean?.id ?: ""
        paramsMap["sn_name"] = filterBean?.name ?: ""
        UTLog.expose(SE_SN_ITEM, null, paramsMap as HashMap<Any?, Any>)
    }

    fun snItemClick(trackInfo: TrackInfoDo?, filterBean: QFilterBean?, position: Int) {

        val paramsMap = getCommonUTArgs(trackInfo, SN_POINT_C, "0", position)
        paramsMap["sn_position"] = position.toString()
        filterBean?.let {
            paramsMap["sn_id"] = it.id ?: ""
            paramsMap["sn_name"] = it.name ?: ""
            paramsMap["selected"] = it.selected.toString()
        }

        // putAll overwrites keys, so generic "click" args from the track info replace same-named
        // common fields. The per-id args added next are applied last and win over both.
        trackInfo?.getClickArgs("click")?.also {
            if (!it.isNullOrEmpty()) {
                paramsMap.putAll(it)
            }
        }
        addClickIdArgs(trackInfo, filterBean?.id, paramsMap)
        UTLog.click(SE_SN_ITEM, paramsMap as HashMap<Any?, Any>)
    }

    fun snGroupExpose(trackInfo: TrackInfoDo?, filterBean: QFilterBean?, position: Int) {

        val paramsMap = getCommonUTArgs(trackInfo, SN_GROUP_POINT_C, "0", position)
        trackInfo?.expoData?.also {
            paramsMap["expo_data"] = it
        }
        // Tree and price groups send no sub-name list. Other groups send the names part (second)
        // of getAllNameAndIdExpose, e.g. "Area_North;Area_South" for group "Area" with those two
        // children.
        val subId = if (
            ("tree-choice" == filterBean?.type)
            || ("price-choice" == filterBean?.type)
        ) "" else getAllNameAndIdExpose(filterBean).second

        paramsMap["filter_name"] = filterBean?.name ?: ""
        paramsMap["filter_id"] = filterBean?.id ?: ""
        paramsMap["filter_position"] = position.toString()
        if (!TextUtils.isEmpty(subId)) {
            paramsMap["filter_sub_name_list"] = subId
        }
        UTLog.expose(SE_SN_GROUP_EXPO, null, paramsMap as HashMap<Any?, Any>)

    }

    fun snConfirmClick(trackInfo: TrackInfoDo?, filterBean: QFilterBean?, position: Int) {
        val paramsMap = getCommonUTArgs(trackInfo, SN_GROUP_POINT_C, "confirm", position)

        var idList = ""
        var nameList = ""
        // The min string always starts with a literal prefix and is never empty, so the divider is
        // always appended. With min 10 and max 50 the result is "priceStart_10;priceEnd_50".
        if ("price-choice" == filterBean?.type) {
            var min = "priceStart_" + filterBean.min
            if (!TextUtils.isEmpty(min)) {
                min += GROUP_DIVIDER_STR
            }
            nameList = min + "priceEnd_" + filterBean.max
        } else if ("tree-choice" == filterBean?.type) {
            if (filterBean.children != null) {
                for (bean: QFilterBean in filterBean.children!!) {
                    val pairNameAndId = getSelectNameAndIdClick(
                        nameList,
                        idList,
                        bean,
                        filterBean.name?:""
                    )
                    idList = pairNameAndId.first
                    nameList = pairNameAndId.second
                }
            }
        } else if (filterBean != null) {
            val pairNameAndId = getSelectNameAndIdClick(nameList, idList, filterBean)
            idList = pairNameAndId.first
            nameList = pairNameAndId.second
        }

        paramsMap["clk_info"] = nameList


        trackInfo?.getClickArgs("click")?.also {
            if (!it.isNullOrEmpty()) {
                paramsMap.putAll(it)
            }
        }
        addClickIdArgs(trackInfo, filterBean?.id, paramsMap)
        UTLog.click(SE_SN_GROUP_CONFIRM, paramsMap as HashMap<Any?, Any>)
    }


    fun snCancelClick(trackInfo: TrackInfoDo?, filterBean: QFilterBean?, position: Int) {
        UTLog.click(
            SE_SN_GROUP_CANCEL,
            getCommonUTArgs(trackInfo, SN_GROUP_POINT_C, "cancel", position) as HashMap<Any?, Any>
        )

    }

    fun filterExpose(trackInfo: TrackInfoDo?, filterBean: QFilterBean?, position: Int) {

        // Only the first exposure per bean instance is reported; clearing isExposed on the bean
        // allows another report.
        if (filterBean?.isExposed == true) {
            return
        }
        filterBean?.isExposed = true
        //同类只需要曝光一次

        val paramsMap = getCommonUTArgs(trackInfo, FILTER_POINT_C, "0", position)
        // Unlike snGroupExpose, quantity-choice groups are also excluded from the sub-name list
        // here.
        val subId = if (
            ("tree-choice" == filterBean?.type)
            || ("price-choice" == filterBean?.type)
            || ("quantity-choice" == filterBean?.type)
        ) "" else getAllNameAndIdExpose(filterBean).second

        paramsMap["filter_name"] = filterBean?.name ?: ""
        paramsMap["filter_id"] = filterBean?.id ?: ""
        paramsMap["filter_position"] = position.toString()
        if (!TextUtils.isEmpty(subId)) {
            paramsMap["filter_sub_name_list"] = subId
        }

        trackInfo?.expoData?.also {
            paramsMap["expo_data"] = it
        }

        UTLog.expose(SE_FILTER_ITEM_EXPO, null, paramsMap as HashMap<Any?, Any>)
    }


    /**
     * Names from all selected beans go into one clk_info string. For example, quantity 2 and price
     * 10–50 give "quantityBegin_2;priceStart_10;priceEnd_50". Unselected beans add nothing.
     */
    fun rightConfirmClick(trackInfo: TrackInfoDo?, rightList: List<QFilterBean>) {

        var idList = ""
        var nameList = ""

        val paramsMap = getCommonUTArgs(trackInfo, FILTER_POINT_C, "confirm", null)

        if (rightList.isNotEmpty()) {
            for (filterBean: QFilterBean in rightList) {
                if (filterBean.selected) {
                    if ("quantity-choice" == filterBean.type) {
                        val quantity = "quantityBegin" + PARENT_CHILD_DIVIDER_STR + filterBean.quantityBegin

                        nameList = nameList + (
                                (if (TextUtils.isEmpty(nameList)) "" else GROUP_DIVIDER_STR)
                                        + quantity)
                    } else if ("price-choice" == filterBean.type) {
                        var min = "priceStart" + PARENT_CHILD_DIVIDER_STR + filterBean.min
                        if (!TextUtils.isEmpty(min)) {
                            min += GROUP_DIVIDER_STR
                        }
                        val price = min + "priceEnd" + PARENT_CHILD_DIVIDER_STR + filterBean.max
                        nameList = nameList + (
                                (if (TextUtils.isEmpty(nameList)) "" else GROUP_DIVIDER_STR)
                                        + price)
                    } else if ("tree-choice" == filterBean.type) {
                        if (filterBean.children != null) {
                            for (bean: QFilterBean in filterBean.children!!) {
                                val pairNameAndId = getSelectNameAndIdClick(
                                    nameList,
                                    idList,
                                    bean,
                                    filterBean.name?:""
                                )
                                idList = pairNameAndId.first
                                nameList = pairNameAndId.second
                            }
                        }
                    } else {
                        val pairNameAndId = getSelectNameAndIdClick(nameList, idList, filterBean)
                        idList = pairNameAndId.first
                        nameList = pairNameAndId.second
                    }
                    // This runs once per selected bean, so a later bean's per-id args overwrite
                    // same-named keys from an earlier one.
                    addClickIdArgs(trackInfo, filterBean.id, paramsMap)

                }
            }
        }

        paramsMap.put("clk_info", nameList)


        // Here the generic "click" args are merged after clk_info and the per-id args, so they
        // override them. This order is the reverse of the quick-item handlers.
        trackInfo?.let {
            paramsMap.putAll(it.getClickArgs("click"))
        }
        UTLog.click(SE_FILTER_ITEM_CONFIRM, paramsMap as HashMap<Any?, Any>)
    }

    fun rightCancelClick(trackInfo: TrackInfoDo?) {
        UTLog.click(
            SE_FILTER_ITEM_CANCEL,
            getCommonUTArgs(trackInfo, FILTER_POINT_C, "cancel", null) as HashMap<Any?, Any>
        )
    }

    /**
     * Returns Pair(ids, names) and extends the given accumulators. An unselected bean returns them
     * unchanged. Only one level of children is walked. A selected child named "所有地区" is recorded
     * under the parent's name. The group label is topGroupName when that is non-empty, otherwise
     * the bean's name. Example: empty inputs and "Area" with selected "North" and "South" give
     * names "Area_North;Area_South".
     */
    private fun getSelectNameAndIdClick(
        allName: String,
        allId: String,
        filterBean: QFilterBean,
        topGroupName : String = ""
    ): Pair<String, String> {
        var allNameTemp = allName
        var allIdTemp = allId
        if (filterBean.selected) {
            if (filterBean.children.isNullOrEmpty()) {
                // 获取组名和组Id
                val name = filterBean.name
                val id = filterBean.id

                //组和组之间以；
                val divider = if (TextUtils.isEmpty(allNameTemp)) "" else GROUP_DIVIDER_STR
                val idDivider = if (TextUtils.isEmpty(allIdTemp)) "" else GROUP_DIVIDER_STR

                allIdTemp = allIdTemp + idDivider + id
                allNameTemp = allNameTemp + divider + name

            } else {
                //增加具体的名字和ID
                for (bean: QFilterBean in filterBean.children!!) {
                    if (bean.selected) {
                        // 所有地区
                        val childName = (if ("所有地区" == bean.name) filterBean.name else bean.name) ?: ""
                        //itemName(tag) 优先为topGroupName


                        val pair = getChildNameAndId(
                            allNameTemp,
                            allIdTemp,
                            childName,
                            bean.id,
                            if (TextUtils.isEmpty(topGroupName)) filterBean.name  else topGroupName
                        )
                        //A_XX ; B_YY ; AA_XXX
                        //分割跟id一样;

                        allIdTemp = pair.first
                        allNameTemp = pair.second
                    }
                }
            }
        }
        var nameAndId = Pair(allIdTemp, allNameTemp)
        return nameAndId
    }

    /**
     * Unlike the click path, every child is included whether selected or not. A null bean yields
     * ("", ""). A childless bean yields its own id and name.
     */
    private fun getAllNameAndIdExpose(filterBean: QFilterBean?): Pair<String, String> {
        var allName = ""
        var allId = ""
        if (filterBean?.children.isNullOrEmpty()) {
            // 获取组名和组Id
            val name = filterBean?.name
            val id = filterBean?.id
            allName = name ?: ""
            allId = id ?: ""
        } else {
            //增加具体的名字和ID
            if (filterBean?.children != null) {
                for (bean: QFilterBean in filterBean.children!!) {
                    val pair = getChildNameAndId(
                        allName,
                        allId,
                        bean.name,
                        bean.id, filterBean.name
                    )
                    //fi_type+_+bb  分割跟id一样;
                    allName = pair.second
                    allId = pair.first
                }
            }
        }
        val nameAndId = Pair(allId, allName)
        return nameAndId
    }

    /**
     * Appends one child to the accumulators and returns Pair(ids, names). A null childName leaves
     * names unchanged and a null childId leaves ids unchanged, so the two strings can hold
     * different entry counts. The divider is added only when the accumulator is already non-empty.
     */
    private fun getChildNameAndId(
        allName: String,
        allId: String,
        childName: String?,
        childId: String?,
        parentName: String?
    ): Pair<String, String> {
        var nameAndId = Pair(allId, allName)
        if (childName != null) {
            // fi_type;qx_WN;
            val childName = allName + (if (TextUtils.isEmpty(allName)) "" else GROUP_DIVIDER_STR) +
                    parentName + PARENT_CHILD_DIVIDER_STR + childName
            nameAndId = nameAndId.copy(second = childName)

        }

        //组和子id以；
        if (childId != null) {
            val divider = if (TextUtils.isEmpty(allId)) "" else GROUP_DIVIDER_STR
            val itemId = allId + divider + childId
            nameAndId = nameAndId.copy(first = itemId)
        }
        return nameAndId
    }

    /**
     * Looks up item-specific args under the key "click_<id>". Nothing is added when trackInfoDo is
     * null, the id is empty, or the lookup returns null or empty.
     */
    private fun addClickIdArgs(
        trackInfoDo: TrackInfoDo?,
        id: String?,
        args: HashMap<String, String>
    ) {
        if (trackInfoDo != null) {
            val currentItemClickArgs =
                if (TextUtils.isEmpty(id)) null
                else trackInfoDo.getClickArgs("click_$id")
            if (!currentItemClickArgs.isNullOrEmpty()) {
                args.putAll(currentItemClickArgs)
            }
        }
    }

    /**
     * Returns a new mutable map on each call, so callers can add fields freely. tab_name,
     * se_keyword and verticalProductFlag are included only when non-empty.
     */
    private fun getCommonUTArgs(
        trackInfo: TrackInfoDo?,
        cPoint: String,
        dPoint: String, position: Int?
    ): HashMap<String, String> {

        val paramsMap = HashMap<String, String>()
        paramsMap["spm-cnt"] = getSpmCnt(trackInfo, cPoint, dPoint)

        if (!tabCode.isNullOrEmpty()) {
            paramsMap["tab_name"] = tabCode!!
        }

        if (null != paramsRequestDo) {
            if (!paramsRequestDo!!.keywords.isNullOrEmpty()) {
                paramsMap["se_keyword"] = paramsRequestDo!!.keywords!!
            }
            if (!paramsRequestDo!!.verticalProductFlag.isNullOrEmpty()) {
                paramsMap["verticalProductFlag"] = paramsRequestDo!!.verticalProductFlag!!
            }
        }
        return paramsMap

    }

    /**
     * Keeps the first two dot-separated parts of spmd and replaces the rest with the c and d
     * points. For example, "a.b.x.y" with "sn" and "0" gives "a.b.sn.0". An spmd that is null or
     * has two parts or fewer falls back to the fixed default with the same c and d points.
     */
    private fun getSpmCnt(trackInfo: TrackInfoDo?, cPoint: String, dPoint: String): String {
        val spmd = trackInfo?.spmd
        var spmCnt = "a262eq.12424138/product.$cPoint.$dPoint"
        if (spmd != null && spmd.split(".").isNotEmpty() && spmd.split(".").size > 2) {
            val spmdMap = spmd.split(".").toMutableList()
            spmCnt = (spmdMap[0] + "." + spmdMap[1] + "." + cPoint + "." + dPoint)
        }
        return spmCnt
    }


}
