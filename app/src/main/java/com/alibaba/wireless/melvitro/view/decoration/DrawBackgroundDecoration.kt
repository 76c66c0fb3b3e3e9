/*
 * Paints one shared card background behind runs of consecutive chat items in a RecyclerView, so
 * that items of one group look like a single card. onDraw walks the visible children in order. For
 * each DXContainer it asks findLastIndexInSameBatch how far the group reaches among the visible
 * children, draws the drawable over that span with a horizontal inset, and then skips past the
 * span. Both methods read chat data through the ChatListAdapter wrapped in the parent's header
 * adapter, and map children to data positions through NestedRecyclerView, so their casts require
 * that parent and adapter setup.
 */
package com.alibaba.wireless.melvitro.view.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.melvitro.adapter.ChatListAdapter
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.view.DXContainer
import com.alibaba.wireless.melvitro.view.NestedRecyclerView
import com.taobao.android.pelrito.widget.utils.DXScreenTool
import com.taobao.uikit.feature.view.TRecyclerView

class DrawBackgroundDecoration(
    context: Context,
    backgroundRes: Int,
    groupSize: Int): RecyclerView.ItemDecoration() {
    private val groupSize: Int = 2
    private var mContext: Context = context
    /**
     * onDraw dereferences this with !!, so backgroundRes must resolve to a drawable.
     */
    private var background: Drawable? = ContextCompat.getDrawable(context, backgroundRes)
    /**
     * Horizontal inset taken off both sides of every drawn background.
     */
    private val leftRightMargin = DXScreenTool.ap2px(mContext, 16f)

    /**
     * onDraw runs before the children draw, so the background sits beneath the item views.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val size = parent.childCount
        if (size == 0) {
            return
        }

        // 1. take all the views in this screen
        val adapter = (parent.adapter as TRecyclerView.HeaderViewAdapter)
            .wrappedAdapter as ChatListAdapter
        // 2. based on batch data, calculate the data start and end position
        var i = 0
        while (i < size) {
            val view = parent.getChildAt(i)
            if (view is DXContainer) {
                // The child is mapped to its data position, so previousData is the item just
                // before it in the data list, even when that item is off screen.
                val dataPosition = (parent as NestedRecyclerView).getChildRealAdapterPosition(view)
                val chatData = adapter.getChatData(dataPosition) as DXChatData
                val previousData =
                    adapter.getChatData(dataPosition - 1)
                val originIsSingleCard =
                    chatData.template?.extraInfo?.getBoolean("singleCard")
                val forceSingleCard = chatData.needForceMerge()
                val cardType = chatData.template?.cardType
                // Type 0 cards and force-merged items get no span of their own; a force-merged
                // item is covered by the span of the item it follows.
                if (cardType == 0 || forceSingleCard) {
                    i++
                    continue
                }
                val newIndex = findLastIndexInSameBatch(
                    i,
                    parent,
                    chatData.belongsBatch,
                    originIsSingleCard == true
                )
                // A single card alone in its span gets no background; a single card followed by
                // force-merged items, or any grouped card, does.
                if (originIsSingleCard != true || newIndex != i) {
                    // 3. combine them to one bg drawable and draw
                    val end = parent.getChildAt(newIndex)
                    // draw to canvas
                    val newStart = view.left + leftRightMargin
                    // end is the last child of the span, so the rectangle runs from the top of the
                    // first child to the bottom of the last.
                    val newEnd = end.right - leftRightMargin
                    var top = view.top
                    val bottom = end.bottom
                    if (previousData is DXChatData && previousData.isSingleCard != true
                        && chatData.isFirst != true
                        && chatData.isSingleCard != true) {
                        // For an item that continues a group from the previous data item, the
                        // background grows 20 dp upward into the space above the view.
                        top -= DisplayUtil.dipToPixel(20f)
                    }
                    background!!.setBounds(
                        newStart,
                        top,
                        newEnd,
                        bottom
                    )
                    background!!.draw(c)
                    // Jumping past the span keeps its later children from being drawn again; a
                    // one-child span falls through to i++.
                    if (newIndex != i) {
                        i = newIndex + 1
                        continue
                    }
                }
            }
            i++
        }
    }

    /**
     * Return the last index of the same batch, do not actively find a new index when
     * isSingleCard == true && newIndex == i
     */
    private fun findLastIndexInSameBatch(start: Int, parent: RecyclerView, batch: Int, isSingleCard: Boolean): Int {
        val size = parent.childCount
        val adapter = (parent.adapter as TRecyclerView.HeaderViewAdapter)
            .wrappedAdapter as ChatListAdapter
        var newStart: Int = start
        // First pass: stop at the first child that is the last visible one, or whose next data
        // item is a single card or is marked first. For example, with 5 children and start 1, if
        // only child 3's next item is first, newStart becomes 3.
        if (!isSingleCard && newStart <= size) {
            for (i in start..size) {
                val view = parent.getChildAt(i)
                val dataPosition =
                    (parent as NestedRecyclerView).getChildRealAdapterPosition(view)
                val adapterData =
                    adapter.getChatData(dataPosition + 1)
                val isSingleCard = (adapterData as DXChatData?)?.isSingleCard
                        ?: false
                val isFirst =
                    adapterData?.isFirst
                        ?: false
                if (i != size - 1 && isSingleCard != true && !isFirst) {
                    if (i != size) continue
                    break
                }
                newStart = i
                break
            }
        }
        // Second pass: extend through children whose next item needs force merging, stopping at
        // the first whose next item is missing or not merged. In the example above, if child 3's
        // next item is force-merged and child 4's is not, the result is 4. If no child stops it,
        // newStart is returned unchanged.
        for (i in newStart until size) {
            val view = parent.getChildAt(i)
            val dataPosition = (parent as NestedRecyclerView).getChildRealAdapterPosition(view)
            val adapterData =
                adapter.getChatData(dataPosition + 1)
            if (adapterData == null
                || !(adapterData as DXChatData).needForceMerge()) {
                newStart = i
                break
            }
        }

        return newStart
    }
}
