/*
 * Sets the top spacing of each chat item from padding values in its template's style binding. For
 * DXContainer views it reads the current and previous chat data through the ChatListAdapter
 * wrapped in the header adapter. It then picks paddingTopLeft or paddingTop, depending on whether
 * the item continues a run of non-single cards.
 */
package com.alibaba.wireless.melvitro.view.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.melvitro.adapter.ChatListAdapter
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.view.DXContainer
import com.taobao.android.pelrito.widget.utils.DXScreenTool
import com.taobao.uikit.feature.view.TRecyclerView

class ItemSpaceDecoration: RecyclerView.ItemDecoration() {
    /**
     * Fallback value in dp, kept as a string, used when the style binding lacks the key.
     */
    private val defaultPadding = "12"
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (view !is DXContainer) {
            return
        }
        val adapter = (parent.adapter as TRecyclerView.HeaderViewAdapter)
            .wrappedAdapter as ChatListAdapter

        val viewPadding = (view as DXContainer?)?.getData()
        val itemPosition = parent.getChildAdapterPosition(view)
        // first item
        if (itemPosition == 0) {
            // This value survives only if the previous-data check below returns early, because the
            // later assignment overwrites outRect.top.
            outRect.top = DXScreenTool.ap2px(AppUtil.getApplication(), 16f)
        }

        val previousData = adapter.getChatData(itemPosition - 1)
        if (previousData !is DXChatData) {
            return
        }

        val originIsSingleCard =
            previousData.template?.extraInfo?.getBoolean("singleCard") ?: false
        val currentIsSingleCard =
            viewPadding?.template?.extraInfo?.getBoolean("singleCard") ?: false
        val isFirst: Boolean = viewPadding?.isFirst ?: false
        // paddingTopLeft applies only when neither item is a single card and this item is not
        // first; a missing key gives 12 dp. The chosen string must parse as a number, or toFloat
        // throws.
        outRect.top = DisplayUtil.dipToPixel((if (
            originIsSingleCard == false &&
            currentIsSingleCard == false &&
            isFirst == false) {
                viewPadding?.template?.styleBinding?.getString("paddingTopLeft") ?: defaultPadding
            } else {
                viewPadding?.template?.styleBinding?.getString("paddingTop") ?: defaultPadding
            }).toFloat())
    }
}
