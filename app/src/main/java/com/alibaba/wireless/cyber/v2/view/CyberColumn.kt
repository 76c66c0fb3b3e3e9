/*
 * Lays out adapter items as direct children of a vertical LinearLayout, with no recycling: each
 * adapter notification becomes binding, inserting or removing child views at matching indices.
 * Setting adapter moves the one observer from the old adapter to the new one, and each data
 * callback that passes its checks first calls the update hook. Item views get a listener that
 * reports their attach and detach, with this column's node id, to the context's view lifecycle.
 * onDestroy releases the context.
 */
package com.alibaba.wireless.cyber.v2.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.adapter.CyberAdapter
import com.alibaba.wireless.cyber.v2.adapter.CyberDataObserver
import com.alibaba.wireless.cyber.v2.context.CyberContext

open class CyberColumn(
    private val cyberNodeId: String,
    context: Context,
    private var cyberContext: CyberContext
) : LinearLayout(context), CyberView {

    init {
        // findNodeById matches views by this tag.
        setTag(R.id.cyber_node, cyberNodeId)
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        addOnAttachStateChangeListener(cyberContext.lifecycle.viewLifecycle)
    }

    /**
     * Hook run at the start of every data callback that passes its checks, before any children
     * change; empty here.
     */
    open fun update() {}

    /**
     * Makes child index show item index: rebinds the existing holder when its view type matches,
     * else inserts a new holder's view at index and then removes the old child, which the insert
     * pushed to index+1. An index equal to childCount has no old child, so the view is appended.
     */
    open fun change(index: Int) {
        val adapter = adapter
        if (adapter != null) {
            val old = getChildAt(index)
            val oldHolder = old?.getTag(R.id.cyber_view_holder)

            val viewType = adapter.getItemViewType(index)
            if (oldHolder is ColumnItemViewHolder && oldHolder.viewType == viewType) {
                adapter.onBindViewHolder(oldHolder, index)
                return
            } else {
                val holder = adapter.onCreateViewHolder(this, viewType)
                adapter.onBindViewHolder(holder, index)
                addView(holder.itemView, index)

                // Attach and detach are reported to the adapter by hand whenever a view is added
                // or removed.
                adapter.onViewAttachedToWindow(holder)
                holder.itemView.addOnAttachStateChangeListener(itemAttachStateChangeListener)

                old?.let {
                    removeView(old)
                    if (oldHolder is ColumnItemViewHolder)
                        adapter.onViewDetachedFromWindow(oldHolder)
                }
            }
        }
    }

    /**
     * Shared by every item view; views without a ColumnItemViewHolder tag are ignored.
     */
    private val itemAttachStateChangeListener = object : OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            val holder = v.getTag(R.id.cyber_view_holder)
            if (holder != null && holder is ColumnItemViewHolder) {
                cyberContext.lifecycle.viewLifecycle.onItemViewAttachedToWindow(
                    cyberNodeId,
                    holder.itemView,
                    holder.node,
                    holder.position
                )
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            val holder = v.getTag(R.id.cyber_view_holder)
            if (holder != null && holder is ColumnItemViewHolder) {
                cyberContext.lifecycle.viewLifecycle.onItemViewDetachedFromWindow(
                    cyberNodeId,
                    holder.itemView,
                    holder.node,
                    holder.position
                )
            }
        }

    }

    override fun onCreate() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onDestroy() {
        cyberContext.release()
    }

    /**
     * Replacing the adapter leaves existing children as they are until the new adapter sends a
     * notification.
     */
    var adapter: CyberAdapter<ColumnItemViewHolder>? = null
        set(value) {
            field?.unregisterAdapterDataObserver(observer)
            field = value
            field?.registerAdapterDataObserver(observer)
        }
        get() {
            return field
        }

    /**
     * Every callback other than removal ignores ranges that reach past itemCount, e.g. start 3,
     * count 2 with 4 items does nothing; removal ignores ranges that reach past childCount.
     */
    private val observer: CyberDataObserver = object : CyberDataObserver() {
        // Example: 5 children and 3 items rebind 0 to 2 and remove children 4 then 3; 2 children
        // and 4 items rebind 0 and 1, then append 2 and 3.
        override fun onChanged() {
            if (adapter != null) {
                update()
                val childCount = childCount
                val itemCount = adapter!!.getItemCount()
                val inVisibleChildIndexList = ArrayList<Int>()
                for (i in 0 until childCount) {
                    if (i < itemCount) {
                        change(i)
                    } else {
                        inVisibleChildIndexList.add(i)
                    }
                }
                // remove from the end so earlier removals don't shift later indices
                for (i in inVisibleChildIndexList.reversed()) {
                    val tag = getChildAt(i)?.getTag(R.id.cyber_view_holder)
                    removeViewAt(i)
                    if (tag is ColumnItemViewHolder) {
                        adapter!!.onViewDetachedFromWindow(tag)
                    }
                }
                // childCount was read before the removals; the two branches never both run, since
                // removals happen only when itemCount is below it.
                if (itemCount > childCount) {
                    for (i in childCount..<itemCount) {
                        change(i)
                    }
                }
            }
        }

        override fun onItemRangeChanged(positionStart: Int, count: Int) {
            // Goes through change, so a position whose view type changed gets a new view.
            if (adapter != null && positionStart + count <= adapter!!.getItemCount()) {
                update()
                for (i in positionStart..<positionStart + count) {
                    change(i)
                }
            }
        }


        override fun onItemRangeInserted(positionStart: Int, count: Int) {
            if (adapter != null && positionStart + count <= adapter!!.getItemCount()) {
                update()
                // Each view goes in at its position, pushing later children down: start 1, count 2
                // inserts at 1 then 2, so the old child 1 ends at 3.
                for (i in positionStart..<positionStart + count) {
                    val viewType = adapter!!.getItemViewType(i)
                    val holder = adapter!!.onCreateViewHolder(this@CyberColumn, viewType)
                    adapter!!.onBindViewHolder(holder, i)
                    addView(holder.itemView, i)

                    adapter!!.onViewAttachedToWindow(holder)
                    holder.itemView.addOnAttachStateChangeListener(itemAttachStateChangeListener)
                }
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, count: Int) {
            if (adapter != null && positionStart + count <= childCount) {
                update()
                // Removing from the end of the range first keeps the indices of the remaining
                // targets stable.
                for (i in (positionStart..<positionStart + count).reversed()) {
                    val child = getChildAt(i)
                    if (child != null) {
                        val tag = child.getTag(R.id.cyber_view_holder)
                        removeView(child)
                        if (tag is ColumnItemViewHolder) {
                            adapter!!.onViewDetachedFromWindow(tag)
                        }
                    }
                }
            }
        }
    }
}
