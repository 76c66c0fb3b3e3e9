/*
 * Splits a string into one string per Unicode code point, so surrogate pairs stay together. For
 * example, "a😀" gives ["a", "😀"], and empty input gives an empty list.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

internal object CodePointSplitter {

    fun splitCodePoints(value: String): List<String> {
        if (value.isEmpty()) {
            return emptyList()
        }
        val safeCapacity = value.length
        return buildList(safeCapacity) {
            var index = 0
            while (index < value.length) {
                val codePoint = value.codePointAt(index)
                val charCount = Character.charCount(codePoint)
                add(value.substring(index, index + charCount))
                index += charCount
            }
        }
    }
}
