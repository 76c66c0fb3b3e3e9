/*
 * Header render result: no change, or rebind listed positions.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

sealed interface HeaderRenderChange {
    object NoChange : HeaderRenderChange
    data class Rebind(val positions: Set<Int>) : HeaderRenderChange {
        init {
            // Throws IllegalArgumentException for any negative position; an empty set passes.
            require(positions.all { it >= 0 }) { "Rebind positions must be non-negative" }
        }
    }
}
