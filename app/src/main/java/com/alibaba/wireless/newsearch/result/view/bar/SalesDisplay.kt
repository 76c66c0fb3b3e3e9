/*
 * Title text with a bold flag, both defaulting to empty and false.
 */
package com.alibaba.wireless.newsearch.result.view.bar

data class SalesDisplay(
    val title: String = "",
    val bold: Boolean = false
)
