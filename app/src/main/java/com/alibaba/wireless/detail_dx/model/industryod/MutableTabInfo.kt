package com.alibaba.wireless.detail_dx.model.industryod

import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2.BannerItem
import java.io.Serializable

class MutableTabInfo(tabName: String, tabSize: Int) : Serializable {
    var tabName: String = tabName //名称
    var tabKey: String = "" //每个Tab的Key
    var tabSize: Int = tabSize; //有多少数量
    var withNumber: Boolean = true
    var textSize: Float = 12F;
    lateinit var tabDataList: List<BannerItem>

    init {
        // Only a count of exactly 1 passed here hides the number.
        if (tabSize == 1) {
            withNumber = false
        }
    }

    /**
     * Passes the list size to the primary constructor, so a one-item list hides the number
     * just like a tab built with count one.
     */
    constructor(tabName: String, tabDataList: List<BannerItem>) : this(tabName, tabDataList.size) {
        this.tabDataList = tabDataList
        this.tabSize = tabDataList.size
    }
}
