/*
 * Province, city and county codes for a region, each optional.
 */
package com.alibaba.wireless.newsearch.result.view.filter

import androidx.annotation.Keep

@Keep
data class RegionCodes(
    val provinceCode: String? = null,
    val cityCode: String? = null,
    val countyCode: String? = null
)
