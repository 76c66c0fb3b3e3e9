/*
 * Describes which part of the list data changed: either all of it, or a set of non-negative item
 * positions.
 */
package com.alibaba.wireless.newsearch.result.view.adapter

sealed interface QDataUpdate {
    object FullUpdate: QDataUpdate

    class IndexSetUpdate(positions: Set<Int>): QDataUpdate {
        val positions: Set<Int>

        /**
         * Rejects any negative position with an IllegalArgumentException; an empty set passes.
         */
        init {
            require(positions.all {
                it >= 0
            }) {
                "Rebind positions must be non-negative"
            }
            this.positions = positions
        }

        /**
         * Equality and hash use only the position set, so updates for {1, 2} and {2, 1} compare
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IndexSetUpdate) return false

            if (positions != other.positions) return false

            return true
        }

        override fun hashCode(): Int {
            return positions.hashCode()
        }

        override fun toString(): String {
            return "Rebind(positions=$positions)"
        }
    }
}
