package com.alibaba.wireless.aisearch.utils

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelTabModel

/**
 * The preference panel's tabs as last saved, with their selections: the reset button reloads them
 * and the tag groups compare clicks against them. The tabs are kept and handed out as copies, so
 * later changes to the panel's lists leave the snapshot as it was.
 */
object AISearchPreferenceTabCache {
    private var snapshot: String? = null

    fun save(tabList: List<AISearchPreferencePanelTabModel>?) {
        snapshot = tabList?.let { JSON.toJSONString(it) }
    }

    /** A fresh copy of the saved tabs; null when nothing was saved. */
    fun get(): MutableList<AISearchPreferencePanelTabModel>? =
        snapshot?.let { JSON.parseArray(it, AISearchPreferencePanelTabModel::class.java) }

    fun getTabList(): List<AISearchPreferencePanelTabModel>? = get()
}
