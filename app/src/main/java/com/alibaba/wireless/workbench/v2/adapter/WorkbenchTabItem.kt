/*
 * Holds one workbench tab's content and styling, with default colours and font sizes for normal
 * and selected titles.
 */
package com.alibaba.wireless.workbench.v2.adapter

import com.alibaba.fastjson.JSONObject

data class WorkbenchTabItem(
    // tab item 对应内容块的唯一业务标识
    var type: String = "",
    var title: String = "",
    var subTitle: String = "",
    var url: String = "",
    var titleColor: String = "#000000",
    var titleFontSize: Float = 15f,
    var selectedTitleFontSize: Float = 17f,
    var selectedTitleColor: String = "#000000",
    // 自定义埋点属性
    var trackInfo: JSONObject? = null
): Any() {

    /**
     * Only type, title and subTitle are compared, so tabs differing just in url, styling or
     * trackInfo still match, unlike the data-class equals.
     */
    fun isSameAs(other: WorkbenchTabItem): Boolean {
        return type == other.type &&
            subTitle == other.subTitle &&
            title == other.title
    }
}
