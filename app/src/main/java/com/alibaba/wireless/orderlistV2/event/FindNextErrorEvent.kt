/*
 * Immutable holder for a single nullable purchase string.
 */
package com.alibaba.wireless.orderlistV2.event

data class FindNextErrorEvent(
    val purchase: String?
)
