/*
 * Two header slots, each recognised by its component's template componentType.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

import com.alibaba.wireless.cyber.v2.model.Component

enum class HeaderSlot {
    SUMMARY,
    SN;

    /**
     * A null template yields false.
     */
    fun matches(component: Component): Boolean = when (this) {
        SUMMARY -> component.template?.componentType == "search_ai_summary_card"
        SN -> component.template?.componentType == "search_sn_filter_component"
    }
}
