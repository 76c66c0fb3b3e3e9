/*
 * Builds flat summary strings from preference panel tabs: selected choice texts grouped under
 * tagChoice titles, and title:weight pairs from weightConfig entries. Both walk every tab's
 * dataList in order and return an empty string as soon as any tab has no data, discarding text
 * built so far.
 */
package com.alibaba.wireless.aisearch.view.preference.helper

import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelTabItemModel
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelTabModel

/**
 * Desc: ai搜偏好设置多个面板的通用辅助方法
 */
object AIPreferenceCommonHelper {

    /**
     * Only items whose selected field is exactly the string "true" count; selected texts A and B
     * give "A;B" by default, and none selected gives an empty string.
     */
    fun getSelectedTitlesWithLoop(choices: List<AISearchPreferencePanelChoiceItemModel>, sep: String = ";"): String {
        return choices.filter { it.selected == "true" }.map { it.scorerText }.joinToString(separator = sep)
    }

    fun getPreferencePanelScorerText(tabs: List<AISearchPreferencePanelTabModel>) : String {
        var text = ""
        tabs.forEach {
            val size = it.dataList?.size ?: 0
            // 任一面板没有数据时整体返回空
            if (size <= 0) {
                return ""
            }
            for (i in 0 until size) {
                val type = it.dataList?.get(i)?.type
                if (type == "tagChoice") {
                    val gather = it.dataList?.get(i)
                    // Each tagChoice entry adds "title:a、b;", so two groups read like
                    // "Color:Red、Blue;Size:L;"; a null title is concatenated as "null".
                    text = text + gather?.title + ":" + getSelectedTitlesWithLoop(gather?.itemList ?: ArrayList(),"、") + ";"
                }
            }
        }
        return text
    }

    private fun getWeightConfigText(itemList : List<AISearchPreferencePanelChoiceItemModel>) : String{
        var text = ""
        // Weights are appended as is, e.g. items Price 3 and Sales 5 give "Price:3;Sales:5;".
        itemList.forEach { text = text + it.title + ":" + it.weight + ";" }
        return text
    }

    fun getPreferencePanelWeightsText(tabs : List<AISearchPreferencePanelTabModel>) : String {
        var text = ""
        tabs.forEach {
            val size = it.dataList?.size ?: 0
            // 任一面板没有数据时整体返回空
            if (size <= 0) {
                return ""
            }
            for (i in 0 until size) {
                val type = it.dataList?.get(i)?.type
                if (type == "weightConfig") {
                    text += getWeightConfigText(it.dataList?.get(i)?.itemList ?: ArrayList())
                }
            }
        }
        return text
    }

}
