/*
 * Gesture axis state: not yet decided, horizontal or vertical.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

internal enum class AiSummaryGestureDirection {
    UNDECIDED,
    HORIZONTAL,
    VERTICAL,
}
