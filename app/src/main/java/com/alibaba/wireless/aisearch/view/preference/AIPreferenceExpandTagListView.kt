/*
 * Lays out tag views from a TagAdapter in rows that wrap, limits how many rows show, and adds an
 * arrow button at the end that switches between a folded and an expanded row limit. Changes from
 * the adapter arrive through the observer: a full change recreates the arrow and rebuilds every
 * child, while an item change rebinds one holder in place. Children are the item views in adapter
 * order followed by the arrow, so child index i is adapter position i in onMeasure and
 * removeOtherView. onMeasure hides the tags that do not fit and decides whether the arrow shows;
 * onLayout then places the visible children left to right.
 */
package com.alibaba.wireless.aisearch.view.preference

import adapters.TagAdapter
import adapters.TagViewHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.wireless.R
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.aisearch.view.preference.observer.TagDataObserver

class AIPreferenceExpandTagListView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attributeSet, defStyle) {

    private var arrowView: ImageView? = null
    /**
     * Set once a tag fails to fit on the last allowed row and cleared only on a full data
     * refresh, so the arrow stays visible until then.
     */
    private var isOverMaxLines = false
    /**
     * Row limit that onMeasure applies; the arrow click sets it to expandMaxLine or foldMaxLine,
     * and it starts equal to the folded limit.
     */
    private var tempLine = 2

    // 折叠状态下的最大行数
    private var foldMaxLine = 2

    // 展开状态下的最大行数
    private var expandMaxLine = Int.MAX_VALUE
    /**
     * Horizontal gap after each tag and vertical gap between rows, in pixels; both are counted the
     * same way in onMeasure and onLayout, so rows break at the same tag in both.
     */
    private var tagSpace = DisplayUtil.dpToPx(6.0f)
    private var lineSpace = DisplayUtil.dpToPx(6.0f)

    /**
     * False means folded; it chooses the arrow icon and, on click, the value of tempLine.
     */
    private var expandState = false

    private var adapter: TagAdapter<TagViewHolder>? = null
    /**
     * Holders kept in adapter order so bindViewAt can rebind an existing view without creating a
     * new one.
     */
    private val viewHolderList = ArrayList<TagViewHolder>()
    /**
     * A single observer instance, so the one passed to unregisterObserver is the same object that
     * was registered.
     */
    private var observer: TagDataObserver = object : TagDataObserver() {
        override fun onChanged() {
            notifyDataSetChanged()
        }
        override fun onItemChanged(position: Int) {
            notifyItemChanged(position)
        }

    }

    fun setAdapter(adapter: TagAdapter<TagViewHolder>) {
        // Unregisters after the equality check, so passing the same adapter again keeps its
        // observer.
        if (this.adapter == adapter) {
            return
        }
        this.adapter?.unregisterObserver(observer)
        this.adapter = adapter
        adapter.registerObserver(observer)
    }

    private fun notifyDataSetChanged() {
        // A fresh arrow is built on every full refresh, replacing the old one with an icon that
        // matches expandState.
        isOverMaxLines = false
        createArrowView()
        bindAndAddView()
    }

    private fun notifyItemChanged(position: Int) {
        bindViewAt(position)
    }

    /**
     * Every call makes new holders for all items and drops the old views, so tags hidden by
     * removeOtherView come back as new children. The arrow is added after the items so its index
     * is itemCount.
     */
    private fun bindAndAddView() {
        val adapter = adapter ?: return
        removeAllViews()
        viewHolderList.clear()
        // 添加所有的item
        for (index in 0 until adapter.getItemCount()) {
            val viewHolder = adapter.createViewHolder(this)
            adapter.bindViewHolder(viewHolder, index)
            addView(viewHolder.rootView())
            viewHolderList.add(viewHolder)
        }
        // 添加箭头
        addView(arrowView)
    }

    private fun bindViewAt(position: Int) {
        val adapter = adapter ?: return
        // A position with no holder yet is ignored instead of throwing.
        if (position >= viewHolderList.size) {
            return
        }
        val viewHolder = viewHolderList[position]
        adapter.bindViewHolder(viewHolder, position)
    }

    /**
     * Hides the item children from index up to the last item and leaves the arrow at index
     * itemCount alone. With 5 items and index 3, children 3 and 4 become GONE and stay hidden
     * until the next rebuild.
     */
    private fun removeOtherView(index: Int) {
        val adapter = adapter ?: return
        val childCount = adapter.getItemCount()
        if (index >= childCount) {
            return
        }
        for (i in index until childCount) {
            getChildAt(i).visibility = GONE
        }
    }

    /**
     * Builds a 46 by 28 dp button with 14 dp horizontal padding, whose icon follows expandState.
     */
    private fun createArrowView() {
        arrowView = ImageView(context).also {
            it.setBackgroundResource(R.drawable.ai_preference_tag_item_unselected_bg)
        }
        arrowView?.setImageResource(if (expandState) R.drawable.search_input_sheet_close else R.drawable.search_input_sheet_open)
        val padding = DisplayUtil.dpToPx(14.0f)
        arrowView?.setPadding(padding, 0, padding, 0)
        arrowView?.layoutParams = LayoutParams(DisplayUtil.dpToPx(46.0f), DisplayUtil.dpToPx(28.0f))
        arrowView?.scaleType = ImageView.ScaleType.FIT_CENTER
        arrowView?.setOnClickListener(ArrowClickListener())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // 计算有效的宽度
        val effectiveWidth = width - paddingLeft - paddingRight
        // 测量arrowView的宽度
        measureChild(arrowView, widthMeasureSpec, heightMeasureSpec)
        val arrowWidth = arrowView?.measuredWidth ?: 0
        var currentWidth = 0
        var currentHeight = 0
        var currentLine = 1
        val itemCount = adapter?.getItemCount() ?: 0
        for (i in 0 until itemCount) {
            val child = getChildAt(i)
            // 测量item需要的宽高
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val tempWidth = child.measuredWidth
            val tempHeight = child.measuredHeight
            // currentWidth is 0 only before the first tag, because a wrap resets it to the
            // wrapping tag's width plus tagSpace, so this adds the first row's height.
            if (currentWidth == 0) {
                currentHeight += tempHeight + lineSpace
            }
            when {
                // On rows before the limit, a tag that does not fit along with its gap starts a
                // new row, and its height plus lineSpace are added.
                currentLine < tempLine -> {
                    if (currentWidth + tempWidth + tagSpace > effectiveWidth) {
                        currentWidth = tempWidth + tagSpace
                        currentHeight += lineSpace + tempHeight
                        currentLine++
                    } else {
                        currentWidth += tempWidth + tagSpace
                    }
                }

                currentLine == tempLine -> {
                    // On the last allowed row, room is kept for the arrow. With effectiveWidth
                    // 300, arrowWidth 46, tagSpace 6 and currentWidth 200, a 50 px tag needs 302,
                    // so this tag and all later ones are hidden and the loop stops.
                    if (currentWidth + tempWidth + tagSpace + arrowWidth > effectiveWidth) {
                        isOverMaxLines = true
                        removeOtherView(i)
                        break
                    } else {
                        currentWidth += tempWidth + tagSpace
                    }
                }
                else -> {
                    break
                }
            }
        }
        // The arrow also shows when expanded with more rows than the folded limit, so the user can
        // fold the list again.
        if (currentLine > foldMaxLine || isOverMaxLines) {
            arrowView?.visibility = VISIBLE
            // If the arrow does not fit after the last tag, onLayout will wrap it, so one more row
            // of the arrow's height is added.
            if (currentWidth + arrowWidth + tagSpace > effectiveWidth) {
                currentHeight += lineSpace + (arrowView?.measuredHeight ?: 0)
            }
        } else {
            arrowView?.visibility = GONE
        }
        val specMode = MeasureSpec.getMode(heightMeasureSpec)
        // For wrap-content or unspecified height, the computed rows plus padding are used; an
        // exact height is taken as given.
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(width, currentHeight + paddingTop + paddingBottom)
        } else {
            setMeasuredDimension(width, height)
        }
    }

    /**
     * Places non-GONE children in child order and wraps when a child plus tagSpace would pass the
     * content width. It moves down by the height of the wrapping child, so rows line up only when
     * the tags are the same height.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val effectiveWidth = measuredWidth - paddingLeft - paddingRight
        var t = paddingTop
        var currentWidth = paddingLeft
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                continue
            }
            val width = child.measuredWidth
            val height = child.measuredHeight
            if (currentWidth - paddingLeft + width + tagSpace > effectiveWidth) {
                currentWidth = paddingLeft
                t += child.measuredHeight + lineSpace
            }
            child.layout(currentWidth, t, currentWidth + width, t + height)
            currentWidth += child.measuredWidth + tagSpace
        }
    }

    /**
     * Toggles the folded state and swaps the icon. Rebuilding the children through addView
     * requests a new measure, and that measure applies the new tempLine.
     */
    private inner class ArrowClickListener : OnClickListener {
        override fun onClick(v: View?) {
            expandState = !expandState
            arrowView?.setImageResource(if (expandState) R.drawable.search_input_sheet_close else R.drawable.search_input_sheet_open)
            tempLine = if (expandState) expandMaxLine else foldMaxLine
            bindAndAddView()
        }
    }

}
