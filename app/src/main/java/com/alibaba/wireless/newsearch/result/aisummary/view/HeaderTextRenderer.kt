/*
 * Per-step header callback that writes the visible string, may show diverge options once, and
 * posts a header height refresh.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryCardType

internal class HeaderTextRenderer(
    private val renderer: AiSummaryCardRenderer
) : (String) -> Unit {
    override fun invoke(visibleText: String) {
        renderer.headerText.text = visibleText
        // 发散卡的标题第一次露出文字时展示选项，且只触发一次。
        if (!renderer.includeFirstOption
            && renderer.cardType === AiSummaryCardType.DIVERGE
            && visibleText.isNotEmpty()
        ) {
            // The flag is set before presenting, so every later step skips this branch.
            renderer.includeFirstOption = true
            renderer.presentDivergeOptions()
        }
        renderer.postIfCurrent(renderer.headerText, HeaderHeightRefresher(renderer))
    }
}
