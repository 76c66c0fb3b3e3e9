/*
 * Ways a filter's options can be selected, one or several.
 */
package com.alibaba.wireless.cbukmmcommon.search.filter

/**
 * 选择模式，点选、多选等
 */
enum class SelectMode {
    SINGLE_CHECK,
    SINGLE_CHOICE,
    MULTIPLE_CHOICE
}
