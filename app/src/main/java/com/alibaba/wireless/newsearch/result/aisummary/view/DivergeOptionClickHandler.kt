/*
 * Click callback for diverge options. An option whose action is null is ignored; otherwise its
 * action and tracking info go to dispatchAction.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryOption

// 发散选项点击回调，把选项的 action 连同埋点信息交给渲染器处理。
internal class DivergeOptionClickHandler(
    private val renderer: AiSummaryCardRenderer
) : (AiSummaryOption.Diverge) -> Unit {
    override fun invoke(option: AiSummaryOption.Diverge) {
        option.action?.let { renderer.dispatchAction(it, option.trackInfo) }
    }
}
