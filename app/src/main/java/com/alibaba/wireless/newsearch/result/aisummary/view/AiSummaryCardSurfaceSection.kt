/*
 * Names the three card surface sections: TOP, BOTTOM and FULL.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

enum class AiSummaryCardSurfaceSection {
    TOP,
    BOTTOM,
    FULL,
}
