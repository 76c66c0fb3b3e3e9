/*
 * One sale-region entry with its value, label and default flag.
 */
package com.alibaba.wireless.newsearch.result.view.bar

data class RegionOption(
    val value: String,
    val text: String,
    val isDefault: Boolean
)
