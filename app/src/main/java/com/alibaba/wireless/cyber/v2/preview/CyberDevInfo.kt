/*
 * Holds one entry: an optional timestamp, a title and a list of string key-value pairs.
 */
package com.alibaba.wireless.cyber.v2.preview

data class CyberDevInfo(
    val timestamp: Long?,
    val title: String,
    val info: List<Pair<String, String>>
) {
}
