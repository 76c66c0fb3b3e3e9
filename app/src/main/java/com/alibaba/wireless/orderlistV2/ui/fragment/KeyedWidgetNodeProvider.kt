/*
 * Hands back the stored key and DXPrefetchOnTouchLayoutWidgetNode as a pair typed to
 * IDXBuilderWidgetNode; each invoke returns that same node instance rather than building a new
 * one.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import com.alibaba.wireless.orderlistV2.dx.wedgetnode.DXPrefetchOnTouchLayoutWidgetNode
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode

/** 控件节点注册（key,value）。 */
internal class KeyedWidgetNodeProvider(
    private val key: Long,
    private val value: DXPrefetchOnTouchLayoutWidgetNode,
) : () -> Pair<Long, IDXBuilderWidgetNode> {

    override fun invoke(): Pair<Long, IDXBuilderWidgetNode> {
        return Pair(key, value)
    }
}
