/*
 * Parsed price panel, which defaults to hidden with no tabs.
 */
package com.alibaba.wireless.newsearch.result.view.bar

internal data class PricePanel(
    val visible: Boolean = false,
    val tabs: List<PriceTab> = emptyList(),
)
