/*
 * Zero-argument adapter around the card layout's expandWhenCollapsed call, so that it can be
 * passed where a plain function is expected.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import com.alibaba.wireless.newsearch.result.commonui.pinexpandable.PinExpandableCardLayout

// 转发到可扩展卡片的 expandWhenCollapsed 入口。
internal class ExpandWhenCollapsedRef(
    private val receiver: PinExpandableCardLayout
) : () -> Unit {
    override fun invoke() {
        receiver.expandWhenCollapsed()
    }
}
