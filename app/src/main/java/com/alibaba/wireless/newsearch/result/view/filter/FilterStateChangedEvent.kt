/*
 * Carries a filter id and whether it is now selected.
 */
package com.alibaba.wireless.newsearch.result.view.filter

data class FilterStateChangedEvent(
    val filterId: String,
    val selected: Boolean
)
