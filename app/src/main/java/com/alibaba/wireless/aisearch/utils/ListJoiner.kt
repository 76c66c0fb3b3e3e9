package com.alibaba.wireless.aisearch.utils

import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelTabModel

/**
 * Joins preference score words for tracking. A choice item is reported by its scorerText.
 */
object ListJoiner {

    @JvmStatic
    fun join(separator: String, list: List<AISearchPreferencePanelChoiceItemModel>?): String {
        if (list.isNullOrEmpty()) return ""
        return list.joinToString(separator) { it.scorerText }
    }

    /** Every choice item that the panel's tabs show, in tab and group order, joined with ";". */
    @JvmStatic
    fun joinDisplayed(tabList: List<AISearchPreferencePanelTabModel>?): String {
        return join(";", choiceItems(tabList))
    }

    /** The choice items of the panel's tabs whose selected flag is "true", joined with ";". */
    @JvmStatic
    fun joinSelected(tabList: List<AISearchPreferencePanelTabModel>?): String {
        return join(";", choiceItems(tabList).filter { it.selected == "true" })
    }

    private fun choiceItems(tabList: List<AISearchPreferencePanelTabModel>?): List<AISearchPreferencePanelChoiceItemModel> {
        val result = ArrayList<AISearchPreferencePanelChoiceItemModel>()
        tabList?.forEach { tab ->
            tab.dataList?.forEach { group ->
                group.itemList?.let { result.addAll(it) }
            }
        }
        return result
    }
}
