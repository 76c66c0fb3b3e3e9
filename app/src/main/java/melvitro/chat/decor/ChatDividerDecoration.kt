/*
 * Draws one divider drawable as a background behind each group of consecutive chat cards in a
 * RecyclerView. onDraw walks the visible children, skips anything that is not a DXContainer and
 * skips cards of card type 0 or cards needing force merge. For other cards it finds the child that
 * ends the group: non-single cards scan forward until the next adapter item is single or marked
 * first, then the end extends through following force-merge items. The drawable spans from the
 * first child's top to the last child's bottom, and the walk resumes after the group. surgeonFlag
 * can take over the whole draw or just the end search.
 */
package melvitro.chat.decor

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.melvitro.adapter.ChatListAdapter
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.view.DXContainer
import com.alibaba.wireless.melvitro.view.NestedRecyclerView
import com.taobao.android.pelrito.widget.utils.DXScreenTool
import com.taobao.uikit.feature.view.TRecyclerView

import ai.util.ComponentJsonUtils

class ChatDividerDecoration(context: Context, @DrawableRes resId: Int) : RecyclerView.ItemDecoration() {

    /**
     * Resolved once at construction; onDraw asserts it non-null before setting bounds.
     */
    @JvmField
    val divider: Drawable? = ContextCompat.getDrawable(context, resId)

    /**
     * Horizontal inset subtracted on both the left and the right edge of every drawn span.
     */
    @JvmField
    val insetPx = DXScreenTool.ap2px(context, 12f)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // When InstrumentAPI reports support for key "1", the whole draw is handed to surgeonFlag
        // and none of the logic below runs.
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this, c, parent, state))
            return
        }
        val childCount = parent.childCount
        if (childCount == 0) return
        // Requires the parent adapter to be a HeaderViewAdapter wrapping a ChatListAdapter; any
        // other adapter makes this cast throw.
        val adapter = (parent.adapter as TRecyclerView.HeaderViewAdapter).wrappedAdapter as ChatListAdapter
        var index = 0
        while (index < childCount) {
            val itemView = parent.getChildAt(index)
            if (itemView !is DXContainer) {
                index++
                continue
            }

            val itemPosition: Int = (parent as NestedRecyclerView).getChildRealAdapterPosition(itemView)
            val dxChatData = adapter.getChatData(itemPosition) as DXChatData
            // Despite its name, nextDxChatData is the adapter item one position before this card;
            // it decides the top extension further down.
            val nextDxChatData = adapter.getChatData(itemPosition - 1)

            val singleCard: Boolean = ComponentJsonUtils.isSingleCard(dxChatData)
            val forceMerge = dxChatData.needForceMerge()
            // These cards start no span of their own; a force-merge card is meant to fall inside
            // the span of the group before it.
            if (dxChatData.template != null && dxChatData.template.cardType == 0 || forceMerge) {
                index++
                continue
            }

            val belongsBatch = dxChatData.belongsBatch
            val actualEndIndex: Int
            // Key "2" hands only the end-index search to surgeonFlag, passing the start index,
            // belongsBatch and singleCard.
            if (!InstrumentAPI.support(surgeonFlag, "2")) {
                val childCount = parent.childCount
                var recursionIndex: Int = index
                val adapter = (parent.adapter as TRecyclerView.HeaderViewAdapter).wrappedAdapter as ChatListAdapter
                // 向后查找同一组卡片的最后一个子视图
                if (!singleCard) {
                    // Example: children 2, 3 and 4 hold positions 10, 11 and 12, and position 12
                    // is marked first. From index 2, position 11 is neither single nor first, so
                    // the scan moves on. At index 3 the next item, position 12, is first, so the
                    // scan stops and the group covers children 2 to 3.
                    while (recursionIndex <= childCount) {
                        val currentChildView: View = parent.getChildAt(recursionIndex)
                        val currentItemPosition =
                            parent.getChildRealAdapterPosition(
                                currentChildView
                            )

                        val nextChatPosition: Int = currentItemPosition + 1
                        val nextChatData = adapter.getChatData(nextChatPosition)
                        val isNextSingle: Boolean =
                            (nextChatData as DXChatData?)?.isSingleCard ?: false
                        val nextFirst: Boolean = nextChatData?.isFirst ?: false

                        if (recursionIndex == childCount - 1 || isNextSingle || nextFirst) {
                            break
                        }
                        recursionIndex++
                    }
                }
                // 继续包含后面需要强制合并的卡片，越界时停在最后一个可见子视图
                var itemEndIndex: Int = recursionIndex
                // Extends the end past following items that must be force-merged. If this runs
                // past the visible children, it stops at the last visible child.
                while (true) {
                    // Clamps to the last visible child, so a group running off screen is drawn
                    // only to the visible bottom.
                    if (itemEndIndex >= childCount) {
                        itemEndIndex = childCount - 1
                        break
                    }
                    val currentChildView: View = parent.getChildAt(itemEndIndex)
                    val currentItemPosition =
                        parent.getChildRealAdapterPosition(
                            currentChildView
                        )
                    val nextChatData = adapter.getChatData(currentItemPosition + 1)
                    if (nextChatData != null && (nextChatData as DXChatData).needForceMerge()) {
                        itemEndIndex++
                        continue
                    }
                    break
                }
                actualEndIndex = itemEndIndex
            } else {
                actualEndIndex =
                    surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this, index, parent, belongsBatch, singleCard)) as Int
            }
            // A single card with no force-merge followers gets no background.
            if (singleCard && actualEndIndex == index) {
                index++
                continue
            }
            val nextItemView = parent.getChildAt(actualEndIndex)

            val left = itemView.getLeft() + insetPx
            val right = nextItemView.getRight() - insetPx
            var top = itemView.top
            // Moves the top up by 20dp when the item before is not single and this card is neither
            // first nor single, so the background covers the gap above.
            if (nextDxChatData != null && !(nextDxChatData as DXChatData).isSingleCard && !dxChatData.isFirst && !dxChatData.isSingleCard) {
                top -= DensityUtil2.dp2px(20f)
            }
            val bottom = nextItemView.bottom
            divider!!.setBounds(left, top, right, bottom)
            divider.draw(c)
            // Skips the children already covered by this span so they are not drawn again.
            if (actualEndIndex != index) {
                index = actualEndIndex + 1
                continue
            }
            index++
        }
    }

    companion object {
        /**
         * Kept in the companion object, so every instance reads the same hook.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
