/*
 * Holds one tab's name, item count and display options; the list constructor takes the count from
 * the list, the size constructor takes it directly and hides the number for a single item.
 */
package com.alibaba.wireless.detail_ng.components.bigimage

import java.io.Serializable

class MutableTabInfo : Serializable {
    var tabName: String = ""
    /**
     * Only the list constructor assigns this, so reading it after the size constructor throws.
     */
    lateinit var tabDataList: List<BannerItem>
    var tabKey: String = ""
    var tabSize = 0
    var withNumber = true
    var textSize: Float = 12f

    constructor(tabName: String, tabDataList: List<BannerItem>) : super() {
        this.tabName = tabName
        this.tabDataList = tabDataList
        this.tabSize = tabDataList.size
    }

    constructor(tabName: String, tabSize: Int) : super() {
        this.tabName = tabName
        this.tabSize = tabSize
        if (tabSize == 1) this.withNumber = false
    }
}
