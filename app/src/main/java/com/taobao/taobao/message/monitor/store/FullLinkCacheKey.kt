/*
 * Cache key grouping full-link logs; the data class compares all four fields.
 */
package com.taobao.taobao.message.monitor.store

data class FullLinkCacheKey(val typeId: Int,
val userId: String,
val tctp: String,
val stctp: String) {
}
