/*
 * Groups a page name with spma and spmb strings into one immutable data class value.
 */
package com.alibaba.wireless.buyerorder.fragment

data class LegacySearchPageTrackingMetadata(
    val pageName: String,
    val spma: String,
    val spmb: String
)
