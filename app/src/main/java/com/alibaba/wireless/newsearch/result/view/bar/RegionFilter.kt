/*
 * Shortens text longer than eight characters to eight plus an ellipsis, and drops options matching
 * a selected value.
 */
package com.alibaba.wireless.newsearch.result.view.bar

fun ellipsize(text: String): String = if (text.length > 8) text.take(8) + "…" else text

fun removeSelectedRegion(selectedValue: String, regions: List<RegionOption>): List<RegionOption> =
    regions.filter { it.value != selectedValue }
