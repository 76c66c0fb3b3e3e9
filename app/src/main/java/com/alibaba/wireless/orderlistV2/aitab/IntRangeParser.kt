/*
 * Turns optional strings into bounded integers. Null, non-canonical or out-of-range text returns a
 * fallback: levels accept 0..10 with fallback 1, and minutes accept 1..60 with fallback 15.
 */
package com.alibaba.wireless.orderlistV2.aitab

import kotlin.ranges.IntRange

internal object IntRangeParser {
    fun parseLevel(value: String?): Int =
        parseIntInRange(value, 0..10, 1)

    fun parseMinutes(value: String?): Int =
        parseIntInRange(value, 1..60, 15)

    private fun parseIntInRange(value: String?, range: IntRange, fallback: Int): Int {
        val parsed = value?.toIntOrNull()
        // The round-trip comparison rejects forms such as "+5" or "07".
        if (parsed == null || value != parsed.toString()) return fallback
        return if (parsed in range) parsed else fallback
    }
}
