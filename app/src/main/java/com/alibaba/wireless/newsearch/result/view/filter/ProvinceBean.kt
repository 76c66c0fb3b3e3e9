/*
 * Data class that wraps a single nullable province name.
 */
package com.alibaba.wireless.newsearch.result.view.filter

data class ProvinceBean(
        val name: String? // 省名称
)
