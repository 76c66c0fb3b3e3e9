/*
 * A tab's quantity options, plus the range allowed for a custom quantity.
 */
package com.alibaba.wireless.newsearch.result.view.bar

internal data class PriceQuantityGroup(
    val visible: Boolean,
    val options: List<PriceOption>,
    val customValue: String,
    val customMin: Int,
    val customMax: Int,
)
