/*
 * Per-step render callback for the body: it writes the visible markdown into the body text view,
 * then posts a height refresh through postIfCurrent on that same view.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.text.Spanned

internal class BodyTextRenderer(
    private val renderer: AiSummaryCardRenderer
) : (Spanned) -> Unit {
    override fun invoke(visibleMarkdown: Spanned) {
        // 把当前已露出的 markdown 渲染到正文，再安排一次保持展开进度的高度刷新。
        renderer.markdownRenderer.setRenderedMarkdown(
            renderer.bodyText,
            visibleMarkdown
        )
        renderer.postIfCurrent(renderer.bodyText, BodyHeightRefresher(renderer))
    }
}
