/*
 * Builds tracking parameter maps for the image-search filter UI and passes them to UTLog as
 * exposure or click events. Every public method starts from getCommonUTArgs, which puts a single
 * "spm-cnt" entry built from the track info's spmd plus a fixed c and d segment. Event-specific
 * keys are then added to that map. Click methods also merge extra click arguments read from
 * TrackInfoDo. Selected filter values are flattened into ";"-separated strings by
 * getSelectNameAndIdClick and getChildNameAndId, while exposures use getAllNameAndIdExpose.
 * snItemExpose and filterExpose set a per-bean isExposed flag, so each bean object is reported at
 * most once across both.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter

import android.text.TextUtils
import com.alibaba.wireless.cbukmmcommon.log.UTLog
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo

class ImageFilterTrackModel {
    private val TAG: String = "ImageFilterTrackModel"

    /**
     * GROUP_DIVIDER_STR separates entries in the flattened lists, and PARENT_CHILD_DIVIDER_STR
     * joins a parent name to a child name, as in "Color_Red;Color_Blue".
     */
    private val GROUP_DIVIDER_STR: String = ";"
    private val PARENT_CHILD_DIVIDER_STR: String = "_"

    private val SE_SN_FILTER_BTN: String = "ise_sn_filterBtn"
    private val ISE_SN_ITEM: String = "ise_sn_item"
    private val SE_SN_GROUP_EXPO: String = "ise_sn_groupExpo"
    private val SE_SN_GROUP_CANCEL: String = "ise_sn_groupCancel"
    private val SE_SN_GROUP_CONFIRM: String = "ise_sn_groupConfirm"
    private val SE_FILTER_ITEM_EXPO: String = "ise_filterBtn_itemExpo"
    private val SE_FILTER_ITEM_CANCEL: String = "ise_filterBtn_itemCancel"
    private val SE_FILTER_ITEM_CONFIRM: String = "ise_filterBtn_itemConfirm"


    /**
     * These three values become the third (c) segment of spm-cnt, with "sn" for side items,
     * "sn_group" for group panels and "filter" for the right-side filter panel.
     */
    private val SN_POINT_C: String = "sn"
    private val SN_GROUP_POINT_C: String = "sn_group"
    private val FILTER_POINT_C: String = "filter"

    fun rightFilterExpose(trackInfo: TrackInfoDo?): Unit {
        UTLog.expose(SE_SN_FILTER_BTN, null,
                getCommonUTArgs(trackInfo, SN_POINT_C, "filter_btn") as HashMap<Any?, Any>)
    }


    fun rightFilterBtnClick(trackInfo: TrackInfoDo?): Unit {
        UTLog.click(SE_SN_FILTER_BTN,
                getCommonUTArgs(trackInfo, SN_POINT_C, "filter_btn") as HashMap<Any?, Any>)
    }

    fun snItemExpose(trackInfo: TrackInfoDo?, filterBean: ImageFilterBean?, position: Int): Unit {
        val sEName = ISE_SN_ITEM
        // isExposed is written here and in filterExpose, so a bean already exposed by either
        // method is skipped by both. A null bean is never marked and is logged on every call, with
        // empty id and name.
        if (filterBean?.isExposed == true) {
            return
        } else {
            filterBean?.isExposed = true
        }

        val paramMap = getCommonUTArgs(trackInfo, SN_POINT_C, "0")

        trackInfo?.expoData?.let { paramMap.put("expo_data", it) }
        paramMap["sn_position"] = position.toString()
        paramMap["sn_id"] = filterBean?.id ?: ""
        paramMap["sn_name"] = filterBean?.name ?: ""

        UTLog.expose(sEName, null, paramMap as HashMap<Any?, Any>)
    }

    fun snItemClick(trackInfo: TrackInfoDo?, filterBean: ImageFilterBean?, position: Int): Unit {
          val sEName = ISE_SN_ITEM

        val paramMap = getCommonUTArgs(trackInfo, SN_POINT_C, "0")

        paramMap["sn_position"] = position.toString()
        // A null bean leaves out sn_id, sn_name and selected, but sn_position is still sent.
        filterBean?.let {
            paramMap["sn_id"] = it.id ?: ""
            paramMap["sn_name"] = it.name ?: ""
            paramMap["selected"] = it.isSelected.toString()
        }

        trackInfo?.let {
            // The generic "click" arguments are merged first, so the per-id arguments added next
            // by addClickIdArgs overwrite any keys the two share.
            val dataInfo: Map<String, String>? = it.getClickArgs("click") as Map<String, String>?
            if (dataInfo != null && dataInfo.isNotEmpty()) {
                paramMap.putAll(dataInfo)
            }
            addClickIdArgs(trackInfoDo = it, id = filterBean?.id, args = paramMap)
        }

        UTLog.click(sEName, paramMap as HashMap<Any?, Any>)
    }

    fun snGroupExpose(trackInfo: TrackInfoDo?, filterBean: ImageFilterBean?, position: Int): Unit {
        val sEName = SE_SN_GROUP_EXPO

        val paramMap = getCommonUTArgs(trackInfo, SN_GROUP_POINT_C, "0")

        trackInfo?.expoData?.let { paramMap.put("expo_data", it) }
        // Tree and price groups send no sub-name list, and the empty string then stops
        // filter_sub_name_list from being added at all. Other groups list all children as
        // "parent_child", whatever their selection state. Unlike the item exposures, this method
        // keeps no isExposed check, so it logs on every call.
        val strList = if ("tree-choice" == filterBean?.type || "price-choice" == filterBean?.type) {
            ""
        } else {
            val allNameAndId: Pair<String, String> = getAllNameAndIdExpose(filterBean)
            allNameAndId.second
        }
        paramMap["filter_name"] = filterBean?.name ?: ""
        paramMap["filter_id"] = filterBean?.id ?: ""
        paramMap["filter_position"] = position.toString()

        if (!TextUtils.isEmpty(strList)) {
            paramMap["filter_sub_name_list"] = strList
        }

        UTLog.expose(sEName, null, paramMap as HashMap<Any?, Any>)
    }

    fun snConfirmClick(trackInfo: TrackInfoDo?, filterBean: ImageFilterBean?, position: Int): Unit {
        val sEName = SE_SN_GROUP_CONFIRM

        val paramMap = getCommonUTArgs(trackInfo, SN_GROUP_POINT_C, "confirm")

        var strList = ""
        var strId = ""
        filterBean?.let {
            // The price string always has a start part, so the divider is always added. For
            // example, min 10 and max 20 give "priceStart_10;priceEnd_20". Neither this branch nor
            // the tree branch checks the bean's own isSelected.
            if ("price-choice" == it.type) {
                strList = "priceStart_${it.min}"
                if (!TextUtils.isEmpty(strList)) {
                    strList += GROUP_DIVIDER_STR
                }
                strList += "priceEnd_${it.max}"
            } else if ("tree-choice" == it.type) {
                // Each child of a tree group is flattened with the group name as topGroupName. A
                // selected grandchild "Hangzhou" under a selected child, in group "Area", becomes
                // "Area_Hangzhou". A selected child with no children of its own is added by its
                // bare name.
                it.children?.forEach { sub ->
                    val strName = strList
                    val strF = strId
                    val nameF = it.name ?: ""
                    val group: Pair<String, String> = getSelectNameAndIdClick(strName, strF, sub, nameF)
                    strId = group.first
                    strList = group.second
                }
            } else {
                val group: Pair<String, String> = getSelectNameAndIdClick(strList, strId, it)
                strId = group.first
                strList = group.second
            }
        }

        // Only the names string is sent. The ids built alongside it are used only as input to the
        // next helper call.
        paramMap["clk_info"] = strList

        trackInfo?.let {
            val dataInfo: Map<String, String>? = it.getClickArgs("click") as Map<String, String>?
            if (dataInfo != null && dataInfo.isNotEmpty()) {
                paramMap.putAll(dataInfo)
            }
            addClickIdArgs(trackInfoDo = it, id = filterBean?.id, args = paramMap)
        }
        UTLog.click(sEName, paramMap as HashMap<Any?, Any>)
    }

    fun snCancelClick(trackInfo: TrackInfoDo?, filterBean: ImageFilterBean?, position: Int): Unit {
          val sEName = SE_SN_GROUP_CANCEL

        val paramMap = getCommonUTArgs(trackInfo, SN_GROUP_POINT_C, "cancel")

        UTLog.click(sEName, paramMap as HashMap<Any?, Any>)
    }

    fun filterExpose(trackInfo: TrackInfoDo?, filterBean: ImageFilterBean?, position: Int): Unit {
        val sEName = SE_FILTER_ITEM_EXPO
        // Same dedupe as snItemExpose, using the same flag. Quantity groups are also left without
        // a sub-name list here.
        if (filterBean?.isExposed == true) {
            return
        } else {
            filterBean?.isExposed = true
        }

        val paramMap = getCommonUTArgs(trackInfo, FILTER_POINT_C, "0")
        val strList = if ("tree-choice" == filterBean?.type || "price-choice" == filterBean?.type ||
                "quantity-choice" == filterBean?.type) {
            ""
        } else {
            val allNameAndId: Pair<String, String> = getAllNameAndIdExpose(filterBean)
            allNameAndId.second
        }

        paramMap["filter_name"] = filterBean?.name ?: ""
        paramMap["filter_id"] = filterBean?.id ?: ""
        paramMap["filter_position"] = position.toString()

        if (!TextUtils.isEmpty(strList)) {
            paramMap["filter_sub_name_list"] = strList
        }

        trackInfo?.expoData?.let { paramMap.put("expo_data", it) }

        UTLog.expose(sEName, null, paramMap as HashMap<Any?, Any>)
    }

    fun rightConfirmClick(trackInfo: TrackInfoDo?, rightList: List<ImageFilterBean>): Unit {
        val sEName = SE_FILTER_ITEM_CONFIRM

        val paramMap = getCommonUTArgs(trackInfo, FILTER_POINT_C, "confirm")

        var strList = ""
        var strId = ""

        if (rightList.isNotEmpty()) {
            // Unselected beans are skipped entirely. For each selected bean, the matching fragment
            // is appended, with a leading ";" whenever strList already has content. A quantity of
            // 5 after a price of 10 to 20 gives "priceStart_10;priceEnd_20;quantityBegin_5".
            for (bean in rightList) {
                if (bean.isSelected) {
                    if ("quantity-choice" == bean.type) {
                        val tempStr = "quantityBegin${PARENT_CHILD_DIVIDER_STR}${bean.quantityBegin}"
                        val divider = if (TextUtils.isEmpty(strList)) "" else GROUP_DIVIDER_STR
                        strList += divider + tempStr
                    } else if ("price-choice" == bean.type) {
                        var min = "priceStart${PARENT_CHILD_DIVIDER_STR}${bean.min}"
                        if (!TextUtils.isEmpty(min)) {
                            min += GROUP_DIVIDER_STR
                        }
                        val max = "priceEnd${PARENT_CHILD_DIVIDER_STR}${bean.max}"

                        val divider = if (TextUtils.isEmpty(strList)) "" else GROUP_DIVIDER_STR
                        strList += divider + min + max
                    } else if ("tree-choice" == bean.type) {
                        bean.children?.forEach { sub ->
                            val strName = strList
                            val strF = strId
                            val nameF = bean.name ?: ""
                            val group: Pair<String, String> = getSelectNameAndIdClick(strName, strF, sub, nameF)
                            strId = group.first
                            strList = group.second
                        }
                    } else {
                        val group: Pair<String, String> = getSelectNameAndIdClick(strList, strId, bean)
                        strId = group.first
                        strList = group.second
                    }

                    // Per-id click arguments of every selected bean are merged into the same map,
                    // so a later bean overwrites keys set by an earlier one. The generic "click"
                    // arguments merged afterwards override both.
                    addClickIdArgs(trackInfoDo = trackInfo, id = bean.id, args = paramMap)
                }
            }
        }
        paramMap["clk_info"] = strList
        trackInfo?.let {
            val dataInfo: Map<String, String>? = it.getClickArgs("click") as Map<String, String>?
            if (dataInfo != null && dataInfo.isNotEmpty()) {
                paramMap.putAll(dataInfo)
            }
        }
        UTLog.click(sEName, paramMap as HashMap<Any?, Any>)
    }

    fun rightCancelClick(trackInfo: TrackInfoDo?): Unit {
        val sEName = SE_FILTER_ITEM_CANCEL

        val paramMap = getCommonUTArgs(trackInfo, FILTER_POINT_C, "cancel")

        UTLog.click(sEName, paramMap as HashMap<Any?, Any>)
    }


    // Returns (ids, names) with the selected entries of filterBean appended
    private fun getSelectNameAndIdClick(
            allName: String,
            allId: String,
            filterBean: ImageFilterBean,
            topGroupName: String = "") : Pair<String, String> {
          // Both accumulators are threaded through and returned as (ids, names). Callers must pass
          // the previous result back in, so that dividers are placed only between entries.
          var strList = allName
          var strId = allId

        // An unselected bean adds nothing. A selected leaf adds its own id and name. A selected
        // bean with children adds only its selected children, never itself.
        if (filterBean.isSelected) {
            val childList: List<ImageFilterBean>? = filterBean.children
            if (childList == null || childList.isEmpty()) {
                val nameDividerStr = if (TextUtils.isEmpty(strList)) "" else GROUP_DIVIDER_STR
                val idDivider = if (TextUtils.isEmpty(strId)) "" else GROUP_DIVIDER_STR
                strId += idDivider + filterBean.id
                strList += nameDividerStr + filterBean.name
            } else {
                childList.forEach {
                    if (it.isSelected) {
                        // A child whose name equals this literal is reported under the parent
                        // bean's name instead of its own.
                        var nameStr = if ("所有地区" == it.name) {
                            filterBean.name ?: ""
                        } else {
                            it.name ?: ""
                        }
                        // Without a topGroupName, the direct parent's name becomes the prefix.
                        // Tree groups pass the top group name, so grandchildren skip the middle
                        // level.
                        val parentName = if (TextUtils.isEmpty(topGroupName)) {
                            filterBean.name
                        } else {
                            topGroupName
                        }
                        val result = getChildNameAndId(
                                allName = strList, allId = strId, childName = nameStr,
                                childId = it.id, parentName = parentName)
                        strId = result.first
                        strList = result.second
                    }
                }
            }
        }

        return Pair(strId, strList)
    }

    private fun getAllNameAndIdExpose(filterBean: ImageFilterBean?): Pair<String, String> {
        var strList = ""
        var strId = ""

        // A bean without children yields its own (id, name). Otherwise every child is listed under
        // the bean's name, with no check of isSelected. A null bean yields ("", "").
        if (filterBean?.children == null || filterBean.children.isNullOrEmpty()) {
            strId = filterBean?.id ?: ""
            strList = filterBean?.name ?: ""
        } else {
            filterBean.children?.let {
                it.forEach { child ->
                    val result = getChildNameAndId(
                            allName = strList, allId = strId, childName = child.name,
                            childId = child.id, parentName = filterBean?.name)
                    strId = result.first
                    strList = result.second
                }
            }
        }

        return Pair(strId, strList)
    }


    private fun getChildNameAndId(
            allName: String,
            allId: String, childName: String?,
            childId: String?,
            parentName: String?) : Pair<String, String> {
        var strList = allName
        var strId = allId

        // Names and ids are appended independently. A null childName still lets childId through,
        // so the two lists can differ in length. Starting from ("", ""), adding "Red"/7 then
        // "Blue"/8 under "Color" gives ("7;8", "Color_Red;Color_Blue").
        if (childName != null) {
            val divider = if (TextUtils.isEmpty(strList)) "" else GROUP_DIVIDER_STR
            strList += divider + "${parentName}${PARENT_CHILD_DIVIDER_STR}${childName}"
        }

        if (childId != null) {
            val divider = if (TextUtils.isEmpty(strId)) "" else GROUP_DIVIDER_STR
            strId += divider + childId
        }

        return Pair(strId, strList)
    }

    private fun addClickIdArgs(trackInfoDo: TrackInfoDo?, id: String?, args: HashMap<String, String>): Unit {
          trackInfoDo?.let {
              // A null or empty id skips the lookup. Otherwise the arguments come from the key
              // "click_" plus the id.
              val dataInfo: Map<String, String>? = if (TextUtils.isEmpty(id)) {
                  null
              } else {
                it.getClickArgs("click_${id}") as Map<String, String>?
              }
              if (dataInfo != null && dataInfo.isNotEmpty()) {
                  args.putAll(dataInfo)
              }
          }
    }
    private fun getCommonUTArgs(trackInfo: TrackInfoDo?, cPoint: String, dPoint: String): HashMap<String, String> {
          // A new map is built on every call, so events never share parameters. Callers add their
          // own keys after this.
          val paramMap = HashMap<String, String>()
          paramMap["spm-cnt"] = getSpmCnt(trackInfo?.spmd ?: "", cPoint, dPoint)

          return paramMap
    }

    private fun getSpmCnt(spmd: String, cPoint: String, dPoint: String): String {
          // The first two segments of spmd are kept, and its third and later segments are
          // replaced. For example, "a.b.c.d" with "sn" and "0" gives "a.b.sn.0". An spmd with
          // fewer than three segments, including an empty one, gets the fixed default prefix.
          val keyList = spmd.split(".")
          val strF = if (keyList.isNotEmpty() && keyList.size > 2) {
              val spmIdList = keyList.toMutableList()
              "${spmIdList[0]}.${spmIdList[1]}.$cPoint.$dPoint"
          } else {
              "a262eq.28111344/similarSearch.$cPoint.$dPoint"
          }

          return strF
    }
}
