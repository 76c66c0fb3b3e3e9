/*
 * Header update: none, or slots to refresh and slots to remove.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

sealed interface HeaderUpdate {
    object NoUpdate : HeaderUpdate
    data class Slots(
        val refreshSlots: Set<HeaderSlot>,
        val removeSlots: Set<HeaderSlot>,
    ) : HeaderUpdate {
        init {
            // Overlapping sets throw IllegalArgumentException; empty sets pass.
            require(refreshSlots.intersect(removeSlots).isEmpty()) {
                "A Header slot cannot be refreshed and removed in the same update"
            }
        }
    }
}
