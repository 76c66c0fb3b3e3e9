/*
 * Focus-option counterpart of the diverge click handler; a focus option with a null action
 * triggers nothing.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryOption

// 聚焦选项点击回调，把选项的 action 连同埋点信息交给渲染器处理。
internal class FocusOptionClickHandler(
    private val renderer: AiSummaryCardRenderer
) : (AiSummaryOption.Focus) -> Unit {
    override fun invoke(option: AiSummaryOption.Focus) {
        option.action?.let { renderer.dispatchAction(it, option.trackInfo) }
    }
}
