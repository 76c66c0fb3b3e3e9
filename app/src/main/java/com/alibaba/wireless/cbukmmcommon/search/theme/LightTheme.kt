/*
 * Light color set for the search filter: pale background, one dark text color for normal and
 * selected.
 */
package com.alibaba.wireless.cbukmmcommon.search.theme

// 搜索筛选框使用的纯白模式主题
object LightTheme : Theme() {
    val backgroundColor: Int = parseColor("#f7f7f7")

    val normalColor: Int = parseColor("#262626")

    val selectedColor: Int = parseColor("#262626")

    val indicatorColor: Int = parseColor("#00000000")
}
