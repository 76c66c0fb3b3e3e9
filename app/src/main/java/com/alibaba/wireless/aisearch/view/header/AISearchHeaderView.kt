/*
 * Stacks header views built from a component adapter inside a HeaderLayout and rebuilds single
 * entries when the adapter reports a change. The adapter observer re-registers the optional height
 * listener, then notifyItemChanged removes the view tagged with that index and bindAndAddView
 * creates, binds, tags and inserts a fresh one, collecting children that accept scroll events so
 * onScrolled can reach them.
 */
package com.alibaba.wireless.aisearch.view.header

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout
import com.alibaba.wireless.newsearch.result.view.QuickPartnerRecyclerView

import component.ComponentAdapterCallback
import component.ComponentDataObserver
import component.ComponentHolder

class AISearchHeaderView : HeaderLayout, QuickPartnerRecyclerView.ListEventListener {
    /**
     * Bound child views that accept scroll events; entries are added on bind and dropped when the
     * view for a position is replaced.
     */
    private val eventListeners = mutableListOf<QuickPartnerRecyclerView.ListEventListener>()
    /**
     * Offset added to each adapter position for the layout params, so with the default 1 item 0
     * gets position 1.
     */
    private var mBasePosition = 1
    private var adapter: ComponentAdapterCallback<ComponentHolder>? = null
    private var headHeightListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private val observer: ComponentDataObserver = object : ComponentDataObserver {
        override fun onItemChanged(position: Int) {
            headHeightListener?.let {
                // Registered before the view is swapped so the listener runs on the layout pass
                // that follows the replacement.
                viewTreeObserver.addOnGlobalLayoutListener(it)
            }
            notifyItemChanged(position)
        }
    }


    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    fun setAdapter(adapter: ComponentAdapterCallback<ComponentHolder>) {
        // Passing the same adapter again keeps its observer registered.
        if (this.adapter == adapter) {
            return
        }
        // The old adapter stops notifying this view before the new one is registered.
        this.adapter?.apply {
            unregisterObserver(observer)
        }

        this.adapter = adapter
        adapter.registerObserver(observer)
    }

    fun getAdapter() = adapter

    fun setBasePosition(base: Int) {
        mBasePosition = base
    }

    private fun getBasePosition(): Int {
        return mBasePosition
    }

    /**
     * Keeps only children whose tag text is "status_bar", then binds every adapter item in order;
     * since non-pinned items go in at index 0, items 0, 1, 2 end up as children 2, 1, 0.
     */
    private fun notifyDataChange() {
        // 清空所有非状态栏的子view
        retainViewsByTag(this, "status_bar")

        val currentAdapter = adapter ?: return
        val itemCount = currentAdapter.getItemCount()
        for (i in 0 until itemCount) {
            bindAndAddView(i)
        }
    }

    private fun notifyItemChanged(itemPosition: Int) {
        val currentAdapter = adapter ?: return

        // 检测范围
        if (itemPosition < 0 || itemPosition >= currentAdapter.getItemCount()) {
            // Out-of-range positions leave the current children untouched.
            return
        }
        // 查找并移除旧视图
        findViewWithTag<View>("index_$itemPosition")?.let { oldView ->
            removeView(oldView)
            // The replaced view must also leave the scroll listener list, or it would keep
            // receiving onScrolled.
            if (oldView is QuickPartnerRecyclerView.ListEventListener) {
                eventListeners.remove(oldView)
            }
        }
        // 添加新视图
        val shouldAdd = itemPosition in 0 until currentAdapter.getItemCount()
        if (shouldAdd) {
            bindAndAddView(itemPosition)
        }
    }

    private fun retainViewsByTag(parent: ViewGroup?, keepTag: String) {
        if (parent == null) return

        val viewsToRemove = mutableListOf<View>()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // A child with no tag yields null here, which never equals keepTag, so untagged
            // children are removed too.
            if (child.tag?.toString() != keepTag) {
                viewsToRemove.add(child)
            }
        }

        for (view in viewsToRemove) {
            parent.removeView(view)
        }
    }

    private fun bindAndAddView(position: Int) {
        val currentAdapter = adapter ?: return

        // 获取状态
        val itemViewType = currentAdapter.getItemViewType(position)
        val status = currentAdapter.getItemStatus(position)

        // 创建Holder
        val holder = currentAdapter.createHolder(itemViewType, this) ?: return
        currentAdapter.bindHolder(holder, position)

        // 设置tag便于查找
        holder.getView()?.tag = "index_$position"

        if (holder.getView() is QuickPartnerRecyclerView.ListEventListener) {
            eventListeners.add(holder.getView() as QuickPartnerRecyclerView.ListEventListener)
        }

        // 设置布局参数
        val params = generateDefaultLayoutParams().apply {
            this.position = position + getBasePosition()
            // Fold gives level 0 and child index 0, pin gives level 2 and is appended last, and
            // any other status gives level 1 at index 0.
            level = when (status) {
                "fold" -> 0
                "pin" -> 2
                else -> 1
            }
        }
        // 添加到布局
        when (status) {
            "fold" ->addView(holder.getView(),
                0,
                params
            )
            "pin" -> addView(holder.getView(), params)
            else ->   addView(holder.getView(),
                0,
                params
            )
        }
    }

    /**
     * Forwards each offset to the collected child listeners in bind order.
     */
    override fun onScrolled(dy: Int) {
        val size = eventListeners.size
        for (i in 0 until size) {
            eventListeners[i].onScrolled(dy)
        }
    }

    fun setHeadHeightListener(headHeightListener: ViewTreeObserver.OnGlobalLayoutListener?) {
        this.headHeightListener = headHeightListener
    }

    override fun onScrollStart() {
        // 滚动起始回调
    }

    override fun onScrollBeforeTriggerOffset() {
        // 触发逻辑前
    }

    override fun onScrollAfterTriggerOffset(dy: Int) {
        // 触发逻辑后的滚动
    }

    override fun onLastVisibleItemPositionChanged(lastVisiblePosition: Int) {
    }

    override fun onLoadNextPage() {
    }

    override fun onScrollStop() {
        // 滚动停止回调
    }
}
