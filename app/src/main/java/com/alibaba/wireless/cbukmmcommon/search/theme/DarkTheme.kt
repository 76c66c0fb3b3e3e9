/*
 * Dark color set for the search filter: grey background, translucent white text, transparent
 * indicator.
 */
package com.alibaba.wireless.cbukmmcommon.search.theme

// 搜索筛选使用的黑夜模式主题
object DarkTheme : Theme() {
    val backgroundColor: Int = parseColor("#7B7B7B")

    val normalColor: Int = parseColor("#CCffffff")

    val selectedColor: Int = parseColor("#ffffff")

    val indicatorColor: Int = parseColor("#00000000")
}
