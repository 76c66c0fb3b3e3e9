/*
 * Lays out adapter-supplied tags in wrapping rows, shows at most a set number of lines, and puts a
 * fold/expand arrow after the last tag. The adapter reports changes through the observer. A full
 * change recreates the arrow and rebuilds every holder and child, and an item change rebinds one
 * holder in place. onMeasure walks the children in adapter order against the current line limit,
 * hides tags that overflow, and decides whether the arrow shows. onLayout then places every child
 * that is not GONE. Each tag must stay at the child index equal to its adapter position, with the
 * arrow as the final child.
 */
package com.alibaba.wireless.aisearch.view.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.wireless.R
import com.alibaba.wireless.util.ScreenUtils
import tagadapter.ChoiceAdapterBase
import tagadapter.TagViewHolder
import dataobserver.AdapterDataObserver

class AISearchPreferenceExpandTagListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {
    /**
     * Reset at the start of each onMeasure, then set when a tag on the last allowed line would not
     * fit beside the arrow.
     */
    private var isOverMaxLines = false
    private var adapter: ChoiceAdapterBase<TagViewHolder>? = null
    private var expandState = false
    /**
     * Line limit that onMeasure uses: foldMaxLine while folded and expandMaxLine while expanded.
     */
    private var tempLine = 2
    private var foldMaxLine = 2
    private var expandMaxLine = Int.MAX_VALUE
    private var tagSpace = ScreenUtils.dpToPx(6f)
    private var arrowView: ImageView? = null
    private var lineSpace = ScreenUtils.dpToPx(6f)
    /**
     * Kept in adapter order, so bindViewAt can rebind position i without creating new views.
     */
    private val viewHolderList: MutableList<TagViewHolder> = mutableListOf()

    private var observer: AdapterDataObserver = object : AdapterDataObserver {
        override fun onChanged() {
            notifyDataSetChanged()
        }

        override fun onItemChanged(position: Int) {
            notifyItemChanged(position)
        }
    }

    private fun notifyDataSetChanged() {
        // The arrow is recreated first so that bindAndAddView adds the new instance, whose icon
        // matches expandState.
        createArrowView()
        bindAndAddView()
    }

    private fun bindAndAddView() {
        val adapter = adapter ?: return
        // Clearing children and holders together keeps child index equal to adapter position,
        // which onMeasure and removeOtherView depend on.
        removeAllViews()
        viewHolderList.clear()
        for (index in 0 until adapter.getItemCount()) {
            val holder = adapter.createViewHolder(this)
            adapter.bindViewHolder(holder, index)
            addView(holder.itemView)
            viewHolderList.add(holder)
        }
        // Added last, the arrow sits at child index itemCount and onLayout places it after the
        // tags.
        addView(arrowView)
    }

    private fun notifyItemChanged(position: Int) {
        bindViewAt(position)
    }

    private fun bindViewAt(position: Int) {
        val adapter = adapter ?: return
        // Positions with no built holder are ignored, for example a change reported before the
        // first full rebuild.
        if (position >= viewHolderList.size) {
            return
        }
        adapter.bindViewHolder(viewHolderList[position], position)
    }

    private fun createArrowView() {
        arrowView = ImageView(context).apply {
            setBackgroundResource(R.drawable.ai_search_preference_tag_item_unselected_bg)
            setImageResource(if (expandState) R.drawable.ai_search_close_arrow else R.drawable.ai_search_open_arrow)
            val padding = ScreenUtils.dpToPx(14f)
            setPadding(padding, 0, padding, 0)
            layoutParams = ViewGroup.LayoutParams(ScreenUtils.dpToPx(46f), ScreenUtils.dpToPx(28f))
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        arrowView?.setOnClickListener { v ->
            expandState = !expandState
            arrowView?.setImageResource(if (expandState) R.drawable.ai_search_close_arrow else R.drawable.ai_search_open_arrow)
            tempLine = if (expandState) expandMaxLine else foldMaxLine
            bindAndAddView()
        }
    }

    /**
     * Hides the children from index through itemCount - 1 and leaves the arrow alone. For example,
     * index 5 with 8 items hides children 5, 6 and 7, while the arrow at index 8 stays. An index
     * at or past the count hides nothing.
     */
    private fun removeOtherView(index: Int) {
        val adapter = adapter
        if (index >= adapter?.getItemCount() ?: 0) {
            return
        }
        for (index2 in index until (adapter?.getItemCount() ?: 0)) {
            getChildAt(index2).visibility = View.GONE
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // GONE children take no space. A row wraps when the next child plus tagSpace would cross
        // the right padding edge, and the next row starts below by the wrapping child's height
        // plus lineSpace.
        val maxWidth = measuredWidth - paddingRight
        var tempWidth: Int
        var tempHeight = paddingTop
        tempWidth = paddingLeft
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child.visibility == View.GONE) {
                continue
            }
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // With maxWidth 300, tempWidth 250 and tagSpace 6, a 40px child gives 296 and fits,
            // while a 50px child gives 306 and wraps.
            if (tempWidth + childWidth + tagSpace > maxWidth) {
                tempWidth = paddingLeft
                tempHeight += child.measuredHeight + lineSpace
            }
            child.layout(tempWidth, tempHeight, tempWidth + childWidth, tempHeight + childHeight)
            tempWidth += child.measuredWidth + tagSpace
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val maxWidth = widthSize - paddingLeft - paddingRight
        var viewHeight = 0

        var childLine = 1

        var childWidth = 0
        isOverMaxLines = false
        // The arrow is measured first because its width must be reserved on the last allowed line.
        measureChild(arrowView, widthMeasureSpec, heightMeasureSpec)
        val arrowMeasureWidth = if (arrowView != null) arrowView?.measuredWidth ?: 0 else 0

        for (index in 0 until (adapter?.getItemCount() ?: 0)) {
            val child = getChildAt(index)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val itemWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // childWidth is 0 only before the first item, so the first row's height is added here
            // and later rows are added when they wrap.
            if (childWidth == 0) {
                viewHeight += childHeight + lineSpace
            }
            if (childLine < tempLine) {
                // The new row's width starts as tagSpace + itemWidth, not itemWidth alone.
                if (childWidth + tagSpace + itemWidth > maxWidth) {
                    //换行
                    childLine += 1
                    childWidth = tagSpace + itemWidth
                    viewHeight += (childHeight + lineSpace)
                } else {
                    //标签在当前行显示
                    childWidth += tagSpace + itemWidth
                }
            } else {
                if (childLine == tempLine) {
                    // On the limit line, the tag must fit together with the arrow. For example,
                    // maxWidth 300, childWidth 200, tagSpace 6, item 50 and arrow 46 give 302, so
                    // this tag and all after it are hidden.
                    if (childWidth + tagSpace + itemWidth + arrowMeasureWidth > maxWidth) {
                        //箭头控件放不下，第3行开始进行移除
                        isOverMaxLines = true
                        removeOtherView(index)
                        break
                    } else {
                        //当前行能放下标签和箭头
                        childWidth += tagSpace + itemWidth
                    }
                } else {
                    break
                }
            }
        }
        // isOverMaxLines is recomputed on every measure, so the arrow shows only while tags overflow.
        val arrowWraps = expandState && childWidth > 0 && childWidth + tagSpace + arrowMeasureWidth > maxWidth
        // Tags running past the fold limit, tags cut at the current limit, or a wrapping arrow on
        // exactly foldMaxLine lines all need the arrow so the user can toggle.
        if (childLine > foldMaxLine || isOverMaxLines || (arrowWraps && childLine == foldMaxLine)) {
            arrowView?.visibility = View.VISIBLE
            if (arrowWraps) {
                // The arrow does not fit after the last tag, so it takes a line of its own.
                viewHeight += (arrowView?.measuredHeight ?: 0) + lineSpace
            }
        } else {
            arrowView?.visibility = View.GONE
        }
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Under AT_MOST or UNSPECIFIED, the computed rows plus padding give the height, and each
        // row includes a trailing lineSpace. Width always comes from the spec.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            viewHeight += paddingTop
            viewHeight += paddingBottom
            setMeasuredDimension(widthSize, viewHeight)
        } else {
            setMeasuredDimension(widthSize, heightSize)
        }
    }

    /**
     * Registering builds no children, which appear only after the adapter reports onChanged.
     */
    fun setAdapter(adapter: ChoiceAdapterBase<TagViewHolder>) {
        // Passing the same adapter again keeps the observer registered.
        if (this.adapter == adapter) {
            return
        }
        // Detaching from the previous adapter stops its notifications from rebuilding this view.
        this.adapter?.unregisterAdapterDataObserver(observer)
        this.adapter = adapter
        adapter.registerAdapterDataObserver(observer)
    }
}
