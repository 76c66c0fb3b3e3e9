/*
 * Enum of card types, each tied to the string it has on the wire.
 */
package com.alibaba.wireless.newsearch.result.aisummary.model

enum class AiSummaryCardType(
    val wireValue: String,
) {
    FOCUS("focus"),
    DIVERGE("diverge"),
    ;

    companion object {
        fun fromWireValue(value: String?): AiSummaryCardType? {
            // The match is exact and case-sensitive, so null, "Focus" or an unknown string all
            // return null.
            return entries.firstOrNull { it.wireValue == value }
        }
    }
}
