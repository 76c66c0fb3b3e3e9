package com.alibaba.wireless.newsearch.result.aisummary.view

/**
 * The AI summary card's thinking state as the renderer drives it: show a thinking text, hide it
 * once content arrives, and release it with the card.
 */
internal interface AiSummaryThinkingMotionUi {
    fun submitThinking(text: String)

    fun hide()

    fun release()
}
