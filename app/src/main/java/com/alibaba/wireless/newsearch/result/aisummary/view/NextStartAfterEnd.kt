/*
 * A predicate over indexes: with end 5 it accepts 5 and 7 and rejects 4.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

internal class NextStartAfterEnd(
    private val currentEnd: Int,
) : (Int) -> Boolean {

    override fun invoke(index: Int): Boolean = index >= currentEnd
}
