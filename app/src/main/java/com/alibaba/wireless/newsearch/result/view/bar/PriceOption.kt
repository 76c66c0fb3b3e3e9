/*
 * One quantity choice in a tab: its sent value, label and selection.
 */
package com.alibaba.wireless.newsearch.result.view.bar

internal data class PriceOption(
    val value: String,
    val text: String,
    val selected: Boolean,
)
