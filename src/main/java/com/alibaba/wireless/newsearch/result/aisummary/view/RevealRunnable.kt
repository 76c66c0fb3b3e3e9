/*
 * Reveals units one at a time. Each run publishes the snapshot truncated to the end of the next
 * unit, reports the unit's action position, and reposts revealNext after delayMillis. When the
 * units run out, it clears isRevealing and calls onComplete. The index ref is a shared cursor that
 * persists across runs.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.text.Spanned
import kotlin.jvm.internal.Ref

internal class RevealRunnable(
    private val token: Int,
    private val owner: ParagraphRevealController,
    private val index: Ref.IntRef,
    private val units: List<AiSummaryPresentationUnit>,
    private val snapshot: Spanned,
    private val revealNext: Ref.ObjectRef<RevealRunnable>
) : Runnable {
    override fun run() {
        if (token != owner.activeToken) return
        if (index.element >= units.size) {
            owner.isRevealing = false
            owner.onComplete()
            return
        }
        val unit = units[index.element++]
        owner.onTextReady(truncateSpanned(unit.range.last + 1, snapshot))
        // Rechecked after each callback, so a chain whose token is no longer active stops without
        // completing.
        if (token != owner.activeToken) return
        unit.actionPosition?.let { position ->
            owner.onIndexReady(position)
        }
        if (token != owner.activeToken) return
        if (index.element >= units.size) {
            owner.isRevealing = false
            owner.onComplete()
        } else {
            owner.handler.postDelayed(revealNext.element!!, owner.delayMillis)
        }
    }
}
