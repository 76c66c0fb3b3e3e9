/*
 * Forwards each revealed text size from the body reveal, unchanged, to the renderer's
 * paragraph-revealed handler.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

internal class BodyLinkRevealListener(
    private val receiver: AiSummaryCardRenderer
) : (Int) -> Unit {
    override fun invoke(revealedTextSize: Int) {
        receiver.onParagraphRevealed(revealedTextSize)
    }
}
