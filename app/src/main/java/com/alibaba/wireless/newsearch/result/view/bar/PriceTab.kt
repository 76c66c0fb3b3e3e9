/*
 * Immutable state of one price filter tab: value, label text, visible/selected/disabled flags, a
 * quantity group and two toggles.
 */
package com.alibaba.wireless.newsearch.result.view.bar

internal data class PriceTab(
    val value: String,
    val text: String,
    val visible: Boolean,
    val selected: Boolean,
    val disabled: Boolean,
    val quantityGroup: PriceQuantityGroup,
    val freightToggle: PriceToggle,
    val promotionToggle: PriceToggle,
)
