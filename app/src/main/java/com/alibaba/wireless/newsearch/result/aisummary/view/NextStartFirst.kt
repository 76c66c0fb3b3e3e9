/*
 * Returns the range's first value, so 3..7 gives 3. An empty range such as 5..2 still gives 5.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

internal fun IntRange.nextStartFirst(): Int = first
