/*
 * Serializable holder for one tab: its name, its data strings, their count and its display
 * settings.
 */
package com.alibaba.wireless.shop.banner

import java.io.Serializable

/**
 * 可变tab信息数据结构
 */
class MutableTabInfo(tabName: String, tabDataList: List<String>) : Serializable {

    /**
     * tab 名字
     */
    var tabName: String
    /**
     * Computed once in init. It is not updated if tabDataList is reassigned later.
     */
    var tabSize: Int
    lateinit var tabDataList: List<String>

    var withNumber = true

    var textSize = 12f

    init {
        this.tabName = tabName
        this.tabDataList = tabDataList
        tabSize = tabDataList.size
    }
}
