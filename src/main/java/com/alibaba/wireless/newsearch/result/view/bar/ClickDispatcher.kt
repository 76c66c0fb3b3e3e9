package com.alibaba.wireless.newsearch.result.view.bar

import app.cart.action.PopOperateMenuAction
import android.view.View
import com.alibaba.wireless.widget.feedback.view.FeedbackGroupView
import com.taobao.android.pelrito.widget.DXWidgetNode

/**
 * 根据 kind 分发点击事件的通用监听器。
 */
class ClickDispatcher(
    private val kind: Int,
    private val owner: Any,
    private val argument: Any,
) : View.OnClickListener {

    /**
     * Casts are unchecked, so a kind paired with the wrong owner or argument type fails here with
     * ClassCastException.
     */
    override fun onClick(view: View) {
        when (kind) {
            KIND_REGION_OPTION -> {
                // Kind 0 expects owner to be a (RegionOption) -> Unit and argument the
                // RegionOption chosen.
                val selector = owner as (RegionOption) -> Unit
                val option = argument as RegionOption
                selector(option)
            }

            KIND_ACTION -> {
                val node = owner as DXWidgetNode
                val actionName = argument as String
                PopOperateMenuAction.clickAndDismiss(node, actionName, view)
            }

            else -> {
                // Any kind other than 0 or 1 falls through to the feedback item path.
                val delegate = owner as FeedbackGroupView
                val holder = argument as FeedbackGroupView.ChildrenViewHolder
                FeedbackGroupView.ChildrenViewHolder.onItemClick(delegate, holder, view)
            }
        }
    }

    private companion object {
        const val KIND_REGION_OPTION = 0
        const val KIND_ACTION = 1
    }
}
