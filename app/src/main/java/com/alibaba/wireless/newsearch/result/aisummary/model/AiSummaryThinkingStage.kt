/*
 * Three thinking stages, whose ordinals follow declaration order: DEEP_THINKING is 0 and
 * SUMMARIZING is 2.
 */
package com.alibaba.wireless.newsearch.result.aisummary.model

enum class AiSummaryThinkingStage {
    DEEP_THINKING,
    UNDERSTANDING,
    SUMMARIZING,
}
