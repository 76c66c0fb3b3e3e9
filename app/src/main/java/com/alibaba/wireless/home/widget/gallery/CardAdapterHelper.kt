/*
 * Sizes and spaces RecyclerView cards in a horizontal gallery so that the next card shows at the
 * right edge. The two setters store dp amounts that onCreateViewHolder and onBindViewHolder
 * convert with DensityUtil2.dp2px. Call the setters before holders are created, since a card's
 * width is fixed only at creation. Each method first checks InstrumentAPI.support with its own
 * key; when that returns true, the call and its arguments go to surgeonFlag and the body below is
 * skipped.
 */
package com.alibaba.wireless.home.widget.gallery

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.util.DensityUtil2

class CardAdapterHelper {
    companion object {
        /**
         * Shared by all instances. While it is null, the methods are expected to run their own
         * bodies.
         */
        @Transient
        private var surgeonFlag:ISurgeon? = null
    }
    /**
     * Padding in dp, applied as the inner padding on both sides and as each card's left margin.
     */
    private var mPagePadding = 9

    /**
     * Width in dp left visible to the right: taken off every card's width and added as a right
     * margin on the last card only.
     */
    private var mShowRightCardWidth = 0

    fun setPagePadding(padding: Int){
        if(InstrumentAPI.support(surgeonFlag, "1")){
            surgeonFlag?.`surgeon$dispatch`("1", arrayOf(this,padding))
            return
        }
        mPagePadding = padding
    }

    fun setShowRightCardWidth(width: Int){
        if(InstrumentAPI.support(surgeonFlag, "2")){
            surgeonFlag?.`surgeon$dispatch`("2", arrayOf(this,width))
            return
        }
        mShowRightCardWidth = width
    }

    fun onCreateViewHolder(parent: ViewGroup, itemView: View) {
        if(InstrumentAPI.support(surgeonFlag, "3")){
            surgeonFlag?.`surgeon$dispatch`("3", arrayOf(this,parent,itemView))
            return
        }
        // The cast needs the item view to already hold RecyclerView.LayoutParams; null or another
        // type throws. For example, padding 9 and right width 15 give dp2px(24), which is then
        // subtracted from the parent's current width.
        val lp = itemView.layoutParams as RecyclerView.LayoutParams
        lp.width = parent.width - DensityUtil2.dp2px((mPagePadding + mShowRightCardWidth).toFloat())
        itemView.layoutParams = lp
    }

    fun onBindViewHolder(itemView: View, position: Int, itemCount: Int) {
        if(InstrumentAPI.support(surgeonFlag, "4")){
            surgeonFlag?.`surgeon$dispatch`("4", arrayOf(this,itemView,position,itemCount))
            return
        }
        //左右边距
        val padding = DensityUtil2.dp2px(mPagePadding.toFloat())
        // Both margins are in pixels. The left margin is always the page padding. The right margin
        // is the visible width only when position equals itemCount - 1, and 0 for every other
        // position, so recycled views lose a margin they had when they were last.
        itemView.setPadding(padding,0, padding,0)
        //最后一项右侧留出露出宽度
        setViewMargin(itemView, padding, 0,
                if (position == itemCount - 1) DensityUtil2.dp2px(mShowRightCardWidth.toFloat()) else 0, 0)
    }

    /**
     * Requires MarginLayoutParams on the view, or the cast throws.
     */
    private fun setViewMargin(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        if(InstrumentAPI.support(surgeonFlag, "5")){
            surgeonFlag?.`surgeon$dispatch`("5", arrayOf(this,view,left,top,right,bottom))
            return
        }
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        // Assigning layoutParams again asks for a new layout pass, so it happens only when some
        // margin actually differs.
        if (lp.leftMargin != left || lp.topMargin != top || lp.rightMargin != right ||
            lp.bottomMargin != bottom
        ) {
            lp.setMargins(left, top, right, bottom)
            view.layoutParams = lp
        }
    }
}
