/*
 * Immutable value holding an icon URL, a text and a search-type string.
 */
package com.alibaba.wireless.buyerorder.search

data class SpecifySearchData constructor(
    val iconUrl: String,
    val text: String,
    val searchType: String
)
