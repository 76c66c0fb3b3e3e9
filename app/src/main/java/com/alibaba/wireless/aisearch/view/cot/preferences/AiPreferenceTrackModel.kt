/*
 * Builds tracking payloads for the AI search preference bar and panel, keyed by the page lifecycle
 * id and keyword given at construction. Bar item clicks and panel submits go to
 * DataTrack.viewClick, and panel exposure goes to UTLog.viewExposeWithSpm. Both panel payloads
 * share two helpers: getPanelSelectGuideWord folds the selected options and price range into a
 * map, and getSpmCnt builds the spm-cnt from the panel c-point and a d-point.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences

import android.text.TextUtils
import com.alibaba.wireless.aisearch.model.AIPreferenceBean
import com.alibaba.wireless.aisearch.model.AIPreferenceTitleBean
import com.alibaba.wireless.aisearch.view.cot.AICOTTrackHelper
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog

class AiPreferenceTrackModel(private val pageLifecycleId: String?,  private val keyword: String?) {

    private val PREFERENCE_BAR_EXPO = "aiSearch_pre_preference"
    private val PREFERENCE_BAR_ITEM_CLK = "aiSearch_pre_preference_clk"
    private val PREFERENCE_PANEL_EXPO = "aiSearch_preSetting"
    private val PREFERENCE_PANEL_SUBMIT = "aiSearch_preSettingClk"

    /**
     * Fallback spm-cnt for bar clicks when trackInfo has no spmd; PANEL_C_POINT is the c segment
     * that getSpmCnt puts into every panel spm.
     */
    private val BAR_SPM_POINT = "${AICOTTrackHelper.AI_SEARCH_SPM_AB}.ai_search_offer_cot_finish_preference.0"
    private val PANEL_C_POINT = "ai_search_offer_cot_finish_preference_panel"

    fun preferenceBarItemClickTrack(item: AIPreferenceBean, trackInfo: TrackInfoDo?) {
        val data: HashMap<String, String> = HashMap()
        data["pageLifecycleId"] = pageLifecycleId ?: ""
        data["keyword"] = keyword ?: ""
        data["clk_word"] = item.text ?: ""
        data["select"] = "${item.isSelected}"
        // Keyword and tapped text joined by a space, so keyword "cup" and text "red" give "cup
        // red".
        data["real_search_keyword"] = "$keyword ${item.text}"
        // Click args from trackInfo are merged after the fixed keys, so a same-named arg replaces
        // them; spm-cnt is set afterwards, so it cannot be replaced.
        trackInfo?.getClickArgs("click")?.let {
            if (!it.isNullOrEmpty()) {
                data.putAll(it)
            }
        }
        data["spm-cnt"] = trackInfo?.spmd ?: BAR_SPM_POINT
        DataTrack.getInstance().viewClick("", PREFERENCE_BAR_ITEM_CLK, data)
    }

    fun exposePreferencePanel(preferencePanelList: List<AIPreferenceTitleBean>?, trackInfo: TrackInfoDo?) {
        val data: HashMap<String, String> = HashMap()
        // Caret-separated key@value pairs, with a price segment only when that bound is non-empty,
        // e.g. keyword@cup^pageLifecycleId@p1^guide_word@red#large^priceStart@50; the selection
        // map is rebuilt for each lookup.
        data["expo_data"] =
            "keyword@${keyword ?: ""}^pageLifecycleId@${pageLifecycleId ?: ""}^guide_word@${getPanelSelectGuideWord(preferencePanelList)["guide_word"]}${if (!TextUtils.isEmpty(getPanelSelectGuideWord(preferencePanelList)["priceStart"])) {
                "^priceStart@${getPanelSelectGuideWord(preferencePanelList)["priceStart"]}"
            } else ""}${if (!TextUtils.isEmpty(getPanelSelectGuideWord(preferencePanelList)["priceEnd"])) {
                "^priceEnd@${getPanelSelectGuideWord(preferencePanelList)["priceEnd"]}"
            } else ""}"


        UTLog.viewExposeWithSpm(PREFERENCE_PANEL_EXPO, getSpmCnt(trackInfo,PANEL_C_POINT,"0"), data)
    }


    fun submitPreferencePanelClickTrack(preferencePanelList: List<AIPreferenceTitleBean>?, trackInfo: TrackInfoDo?) {
        val data: HashMap<String, String> = HashMap()
        data["pageLifecycleId"] = pageLifecycleId ?: ""
        data["keyword"] = keyword ?: ""

        //1.获取选择的 词
        val selectData = getPanelSelectGuideWord(preferencePanelList)
        if (selectData.isNotEmpty()) {
            data.putAll(selectData)
        }

        trackInfo?.getClickArgs("click")?.let {
            if (!it.isNullOrEmpty()) {
                data.putAll(it)
            }
        }

        // The d-point "submit" marks this action, while exposure uses "0".
        data["spm-cnt"] = getSpmCnt(trackInfo,PANEL_C_POINT,"submit")
        DataTrack.getInstance().viewClick("", PREFERENCE_PANEL_SUBMIT, data)
    }


    /**
     * Walks panel groups in order. A "price" group contributes its raw min and max strings, and a
     * later price group overwrites an earlier one. Every other group appends its selected children
     * to guide_word with "#" and to real_search_keyword with a space. For groups [red, blue
     * selected] and [large selected] with keyword "cup", guide_word is "red#blue#large" and
     * real_search_keyword is "cup red blue large".
     */
    private fun getPanelSelectGuideWord(preferencePanelList: List<AIPreferenceTitleBean>?): HashMap<String, String> {
        val selectData = HashMap<String, String>()

        var guide_word = ""
        var real_search_keyword = ""

        preferencePanelList?.forEach { parent ->
            if ("price" == parent.type) {
                val priceStartStr = parent.min ?: ""
                val priceEndStr = parent.max ?: ""
                val priceStart: Double = if (!TextUtils.isEmpty(priceStartStr)) {
                    try {
                        priceStartStr.toDouble()
                    } catch (e: Exception) {
                        0.0
                    }
                } else 0.0
                val priceEnd: Double = if (!TextUtils.isEmpty(priceEndStr)) {
                    try {
                        priceEndStr.toDouble()
                    } catch (e: Exception) {
                        0.0
                    }
                } else 0.0

                // Bounds that are blank or unparseable count as 0.0, and if both are 0 no price
                // keys are added; min "50" with a blank max stores "50" and "".
                if (priceEnd > 0 || priceStart > 0) {
                    selectData["priceStart"] = priceStartStr
                    selectData["priceEnd"] = priceEndStr
                }
            } else {
                guide_word = getSelectGuideWord(parent.children, guide_word, "#")
                real_search_keyword = getSelectGuideWord(parent.children, real_search_keyword, " ")
            }
        }

        selectData["guide_word"] = guide_word
        real_search_keyword = "$keyword ${real_search_keyword}"
        selectData["real_search_keyword"] = real_search_keyword
        return selectData
    }

    /**
     * Appends each selected child's text to originName, adding the delimiter only when the result
     * so far is non-empty, so there is never a leading delimiter.
     */
    private fun getSelectGuideWord(preferenceBarList: List<AIPreferenceBean>?, originName: String = "", delimiter: String = " "): String {
        var fetchName: String = originName
        preferenceBarList?.forEach { child ->
            if (child.isSelected) {
                if (fetchName.isNotEmpty()) {
                    fetchName = "$fetchName$delimiter"
                }
                fetchName = "$fetchName${child.text}"
            }
        }
        return fetchName
    }


    /**
     * Defaults to AB.cPoint.dPoint. When spmd splits into more than two dot parts, its first two
     * replace the AB prefix, so spmd "a.b.x.y" with "submit" gives
     * "a.b.ai_search_offer_cot_finish_preference_panel.submit".
     */
    private fun getSpmCnt(trackInfo: TrackInfoDo?, cPoint: String, dPoint: String): String {
        var sdmStr = "${AICOTTrackHelper.AI_SEARCH_SPM_AB}.${cPoint}.${dPoint}"
        trackInfo?.spmd?.let {

            // a2269.b87691.ai_search_offer_cot_finish_preference_panel.oem_fullscreen
            val list= it.split(".")
            if(list.isNotEmpty() && list.size>2 ){
                val items = list.toMutableList()
                sdmStr = "${items[0]}.${items[1]}.${cPoint}.${dPoint}"
            }


        }

        return sdmStr
    }
}
