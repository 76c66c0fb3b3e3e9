/*
 * Keeps one process-wide cache of DataBoardView instances and uses an A/B experiment group to
 * decide whether boards are built at all. The cache is keyed first by a page key taken from a
 * Context's identity hash and then by a track record's arg1 value. update finds the page and tab,
 * reuses or creates a board, sets its trackInfo and asks it to fetch data. changeTarget and
 * changeCrowd store the chosen target or crowd and make every cached board fetch again, release
 * drops one page, and getTrackDetail reads a cached board's data. Every property and method first
 * asks InstrumentAPI whether surgeonFlag supports its numeric key and, if so, returns the result
 * of surgeon$dispatch in place of its own body; the methods read and write the private backing
 * fields directly, skipping the public properties' checks.
 */
package com.alibaba.wireless.roc.debug

import abtest2.DefaultVariationGroup
import abtest2.ExperimentManager2
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

object DataBoardManager {
    /**
     * Handed to DataBoardView.fetchData by update and to the board's updateUI by updateUI; this
     * object never calls update on it itself.
     */
    interface DataCallback {
        fun update(view: View)
    }

    // 实验分组
    private var methodParamGroupValue: DefaultVariationGroup? = null
    // UV点击率（默认为UV点击率）
    private var targetIdValue: String? = null
    private var targetTextValue: String? = "UV点击率"
    // 人员圈选（默认为全部人群）
    private var crowdIdValue: String? = null
    private var crowdTextValue: String? = "全部人群"
    /**
     * Two-level cache: the outer key is the page key built from a Context hash and the inner key
     * is the tab type from trackInfo arg1. It stays null until dataBoardSwitch fetches the
     * experiment group, and each such fetch replaces it with an empty map.
     */
    private var dataBoardViewCompatMapValue: HashMap<String, MutableMap<String, DataBoardView>>? = null

    private var isDataBoardOpenValue = false
    @Transient
    private var surgeonFlag: ISurgeon? = null
    // 开关是否打开
    var isDataBoardOpen: Boolean
        get() {
            val surgeon = surgeonFlag
            // Key "1" belongs to this getter and "2" to its setter; the later properties follow
            // the same getter-then-setter pairing through key "14".
            if (InstrumentAPI.support(surgeon, "1")) {
                // The instance is always element 0 of the dispatched argument array, followed by
                // the call's own arguments in order.
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as Boolean
            }
            return isDataBoardOpenValue
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, value))
            } else {
                isDataBoardOpenValue = value
            }
        }

    var methodParamGroup: DefaultVariationGroup?
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "3")) {
                return surgeon!!.`surgeon$dispatch`(
                    "3",
                    arrayOf<Any?>(this)
                ) as DefaultVariationGroup?
            }
            return methodParamGroupValue
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, value))
            } else {
                methodParamGroupValue = value
            }
        }

    var targetId: String?
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "5")) {
                return surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this)) as String?
            }
            return targetIdValue
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, value))
            } else {
                targetIdValue = value
            }
        }

    var crowdId: String?
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "7")) {
                return surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this)) as String?
            }
            return crowdIdValue
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, value))
            } else {
                crowdIdValue = value
            }
        }

    var targetText: String?
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "9")) {
                return surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this)) as String?
            }
            return targetTextValue
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, value))
            } else {
                targetTextValue = value
            }
        }

    var crowdText: String?
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "11")) {
                return surgeon!!.`surgeon$dispatch`("11", arrayOf<Any?>(this)) as String?
            }
            return crowdTextValue
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "12")) {
                surgeon!!.`surgeon$dispatch`("12", arrayOf<Any?>(this, value))
            } else {
                crowdTextValue = value
            }
        }

    /**
     * The setter replaces the whole cache, and dataBoardSwitch can still overwrite it with an
     * empty map on its next refetch.
     */
    var dataBoardViewCompatMap: HashMap<String, MutableMap<String, DataBoardView>>?
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "13")) {
                return surgeon!!.`surgeon$dispatch`(
                    "13",
                    arrayOf<Any?>(this)
                ) as HashMap<String, MutableMap<String, DataBoardView>>?
            }
            return dataBoardViewCompatMapValue
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "14")) {
                surgeon!!.`surgeon$dispatch`("14", arrayOf<Any?>(this, value))
            } else {
                dataBoardViewCompatMapValue = value
            }
        }

    /**
     * 获取开关状态
     *
     * **true**：过了实验也开启面板
     *
     * **false**：反之true
     */
    private val dataBoardSwitch: Boolean
        // 获取开关状态
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "15")) {
                return surgeon!!.`surgeon$dispatch`("15", arrayOf<Any?>(this)) as Boolean
            } else {
                // 分组不存在或未命中 isHit 时重新拉取实验分组
                if (methodParamGroupValue == null || (methodParamGroupValue!!.variation != null && !methodParamGroupValue!!.variation.contains(
                        "isHit"
                    ))
                ) {
                    // Registers the group under the fixed experiment keys, reads it back, and then
                    // resets the board cache, so boards built before the refetch are dropped.
                    ExperimentManager2.put(DefaultVariationGroup("AB_", "202506131115_1481"))
                    methodParamGroupValue = ExperimentManager2.get(
                        "AB_",
                        "202506131115_1481"
                    ) as DefaultVariationGroup?
                    dataBoardViewCompatMapValue =
                        HashMap<String, MutableMap<String, DataBoardView>>()
                }
                // Open only when the variation exists, contains isHit and getBoolean("isHit") is
                // true; a missing key yields false without calling getBoolean.
                return methodParamGroupValue!!.variation != null && methodParamGroupValue!!.variation.contains("isHit") && methodParamGroupValue!!.getBoolean(
                    "isHit"
                )
            }
        }

    /**
     * 更新数据面板上 tab 点击率
     *
     * @param trackInfo 上报信息
     */
    fun update(
        trackInfo: JSONObject?,
        viewGroup: ViewGroup,
        componentType: String,
        callback: DataCallback
    ) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon!!.`surgeon$dispatch`(
                "16",
                arrayOf<Any?>(this, trackInfo, viewGroup, componentType, callback)
            )
            return
        }

        // The switch is checked first, so while the experiment is off nothing is cached and
        // trackInfo is ignored; reading the switch may also refetch the group and clear the cache.
        if (!dataBoardSwitch) {
            return
        }
        // arg1 names the tab and becomes the inner cache key; a null trackInfo or an empty arg1
        // ends the call.
        val tabType: String? = trackInfo?.getString("arg1")
        if (trackInfo == null || TextUtils.isEmpty(tabType)) {
            return
        }
        val contextCode: String?
        val context = viewGroup.context
        // Activity is tested before ContextWrapper because an Activity is itself a ContextWrapper.
        // A wrapper one level around an Activity, such as a theme wrapper, maps through
        // baseContext to the same key as that Activity, and any other Context yields no key and
        // ends the call.
        if (context is Activity) {
            contextCode = context.hashCode().toString()
        } else if (context is ContextWrapper) {
            contextCode = context.baseContext.hashCode().toString()
        } else {
            contextCode = null
        }
        if (TextUtils.isEmpty(contextCode)) {
            return
        }
        var dataBoardViewMap: MutableMap<String, DataBoardView>? = null
        // When the cache itself is null, a fresh inner map is made but the safe-call put does not
        // store it, so the board created below is used for this call only.
        if (dataBoardViewCompatMapValue != null && dataBoardViewCompatMapValue!!.containsKey(contextCode)) {
            dataBoardViewMap = dataBoardViewCompatMapValue!![contextCode]
        } else {
            dataBoardViewMap = HashMap<String, DataBoardView>()
            dataBoardViewCompatMapValue?.put(contextCode!!, dataBoardViewMap)
        }
        val dataBoardView: DataBoardView?
        if (dataBoardViewMap != null && dataBoardViewMap.containsKey(tabType!!)) {
            dataBoardView = dataBoardViewMap.get(tabType)
        } else {
            dataBoardView = DataBoardView(viewGroup.context)
            if (dataBoardViewMap != null) {
                dataBoardViewMap.put(tabType!!, dataBoardView)
            }
        }
        // trackInfo is replaced on every call before fetching, so a reused board fetches for the
        // latest record, and the caller's callback goes to fetchData.
        dataBoardView?.trackInfo = trackInfo
        dataBoardView?.fetchData(callback)
    }

    /**
     * Drops every board of one page; contextCode must match the key update built, which is the
     * identity hash of the Activity or base context as a string. An unknown key or a null cache
     * changes nothing.
     */
    fun release(contextCode: String) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon!!.`surgeon$dispatch`("19", arrayOf<Any?>(this, contextCode))
            return
        }

        if (dataBoardViewCompatMapValue != null) {
            dataBoardViewCompatMapValue!!.remove(contextCode)
        }
    }

    /**
     * 修改 UV点击率 展示的模块
     *
     * @param contextCode 页面的 key
     * @param targetText 模块的名字
     */
    fun changeTarget(contextCode: String, targetText: String, targetId: String) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon!!.`surgeon$dispatch`("17", arrayOf<Any?>(this, contextCode, targetText, targetId))
            return
        }
        // The selection is written straight to the backing fields before the null check, so it is
        // kept even when no boards exist yet.
        targetIdValue = targetId
        targetTextValue = targetText
        if (dataBoardViewCompatMapValue == null) {
            return
        }
        // Makes every board on every cached page fetch again, passing no callback.
        for (map in dataBoardViewCompatMapValue!!.values) {
            for (dataBoardView in map.values) {
                // 切换目标后重新拉取数据
                dataBoardView.fetchData(null)
            }
        }
    }

    /**
     * 修改 UV点击率 展示的人群
     *
     * @param contextCode 页面的 key
     * @param crowdText 人群的名字
     */
    fun changeCrowd(contextCode: String, crowdText: String, crowdId: String) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon!!.`surgeon$dispatch`("18", arrayOf<Any?>(this, contextCode, crowdText, crowdId))
            return
        }
        // Like changeTarget, the crowd is stored before the null check and then every cached board
        // on every page fetches again.
        crowdIdValue = crowdId
        crowdTextValue = crowdText
        if (dataBoardViewCompatMapValue == null) {
            return
        }
        for (map in dataBoardViewCompatMapValue!!.values) {
            for (dataBoardView in map.values) {
                // 切换人群后重新拉取数据
                dataBoardView.fetchData(null)
            }
        }
    }

    fun getTrackDetail(arg1: String, context: Context): JSONObject? {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "21")) {
            return surgeon!!.`surgeon$dispatch`(
                "21",
                arrayOf<Any?>(this, arg1, context)
            ) as JSONObject?
        }

        // The key is derived the same way as in update, so it matches the boards cached there for
        // the same page.
        var contextCode = ""
        if (context is Activity) {
            contextCode = context.hashCode().toString()
        } else if (context is ContextWrapper) {
            contextCode = context.baseContext.hashCode().toString()
        }
        var detail: JSONObject? = null
        if (dataBoardViewCompatMapValue != null) {
            val map = dataBoardViewCompatMapValue!![contextCode]
            if (map != null) {
                // Returns the data of the board cached for arg1, or null when the cache, the page
                // entry or the board is missing.
                if (map[arg1] != null) {
                    detail = map[arg1]!!.data
                }
            }
        }
        return detail
    }


    /**
     * Forwards the record and an optional callback to the board's own updateUI.
     */
    private fun updateUI(
        trackInfo: JSONObject,
        view: DataBoardView,
        callback: DataCallback?
    ) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon!!.`surgeon$dispatch`("20", arrayOf<Any?>(this, trackInfo, view, callback))
            return
        }

        view.updateUI(trackInfo, callback)
    }
}
