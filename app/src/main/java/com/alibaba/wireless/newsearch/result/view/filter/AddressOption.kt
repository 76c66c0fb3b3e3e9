/*
 * Holds one address choice for the filter; every field has a default, so it can be built with
 * values missing.
 */
package com.alibaba.wireless.newsearch.result.view.filter

import androidx.annotation.Keep

@Keep
data class AddressOption(
    val id: String = "",
    val value: String = "",
    val text: String = "",
    val isDefault: Boolean = false,
    val regionCodes: RegionCodes? = null,
    val address: String = "",
    val province: String = "",
    val city: String = "",
    val district: String = "",
    val fullName: String = "",
    val mobilePhone: String = ""
) {
    // Province and city joined, blank parts skipped
    fun getDisplayAddress(): String {
        // Empty and blank parts are dropped and the rest are joined with no separator, so a
        // province "A" with a blank city gives "A".
        return listOf(province, city).filter { it.isNotBlank() }.joinToString("")
    }
}
