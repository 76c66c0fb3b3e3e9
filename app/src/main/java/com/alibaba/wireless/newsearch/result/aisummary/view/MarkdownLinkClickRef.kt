/*
 * Function-typed adapter that passes each clicked link URL unchanged to handleLinkClick.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

// markdown 链接点击转发给渲染器处理。
internal class MarkdownLinkClickRef(
    private val receiver: AiSummaryCardRenderer
) : (String) -> Unit {
    override fun invoke(url: String) {
        receiver.handleLinkClick(url)
    }
}
