/*
 * Whether the list page shows a single or double column.
 */
package com.alibaba.wireless.cbukmmcommon.search.scene

/**
 * 列表页展示类型，单列、双列
 */
enum class ListShowType {
    SINGLE_LINE,
    DOUBLE_LINE,
}
