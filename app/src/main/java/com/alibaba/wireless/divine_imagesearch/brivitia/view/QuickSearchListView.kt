/*
 * Turns adapter items into child views of a HeaderLayout, using the ItemAdapter when one is set
 * and the QAdapter otherwise. Observers on either adapter call back into this view. A full change
 * removes every child not tagged "status_bar" and binds all items again, while an item change
 * replaces only the view tagged "index_<i>". Each added view takes a layout position offset by the
 * base position and a level chosen from its key.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout
import app.belvoza.AdapterDataObserver
import app.belvoza.BaseViewHolder2
import app.belvoza.ItemAdapter
import com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter.QAdapter
import com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter.QDataObserver
import com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter.QViewHolder

class QuickSearchListView : HeaderLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private var adapter: ItemAdapter<BaseViewHolder2>? = null

    fun getAdapter(): ItemAdapter<BaseViewHolder2>? = adapter

    /**
     * An equal adapter returns early so the observer is not registered twice, and the old adapter
     * is unregistered first so it stops driving this view.
     */
    fun setAdapter(adapter: ItemAdapter<BaseViewHolder2>) {
        if (this.adapter == adapter) return
        this.adapter?.unregisterObserver(observer)
        this.adapter = adapter
        adapter.registerObserver(observer)
    }

    /** The component header adapter (QAdapter family); used when no ItemAdapter is set. */
    private var qAdapter: QAdapter<QViewHolder>? = null

    @Suppress("UNCHECKED_CAST")
    internal fun setAdapter(adapter: QAdapter<*>) {
        if (this.qAdapter == adapter) return
        this.qAdapter?.unregisterObserver(qObserver)
        this.qAdapter = adapter as QAdapter<QViewHolder>
        adapter.registerObserver(qObserver)
    }

    /**
     * Only this observer triggers a full rebuild; the ItemAdapter observer handles single items
     * only.
     */
    private val qObserver = object : QDataObserver() {
        override fun onChanged() {
            notifyDataChange()
        }

        // The head-height listener is attached before views are swapped so the next layout pass
        // reaches it; the range excludes its end, e.g. (2, 3) refreshes 2, 3 and 4.
        override fun onItemChanged(positionStart: Int, itemCount: Int) {
            headHeightListener?.let {
                viewTreeObserver.addOnGlobalLayoutListener(it)
            }
            for (i in positionStart until positionStart + itemCount) notifyItemChanged(i)
        }
    }

    private var headHeightListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun setHeadHeightListener(headHeightListener: ViewTreeObserver.OnGlobalLayoutListener?) {
        this.headHeightListener = headHeightListener
    }

    private val observer = object : AdapterDataObserver {

        override fun onItemChanged(i: Int) {
            headHeightListener?.let {
                viewTreeObserver.addOnGlobalLayoutListener(it)
            }
            notifyItemChanged(i)
        }
    }

    /**
     * Added to each item index to form its layout position, so with the default 1, item 0 gets
     * position 1.
     */
    private var mBasePosition = 1

    private fun getBasePosition(): Int = mBasePosition

    fun setBasePosition(mBasePosition: Int) {
        this.mBasePosition = mBasePosition
    }

    private val tagKey = 1583667544

    private fun notifyDataChange() {
        retainViewsByTag(this, "status_bar")
        // The ItemAdapter count wins over the QAdapter's; with neither set, the children are still
        // cleared and nothing is added.
        val positions = adapter?.getItemCount() ?: qAdapter?.getItemCount() ?: return
        (0 until positions).forEach {
            bindAndAddView(it)
        }
    }

    private fun notifyItemChanged(i: Int) {
        // With no adapter this returns before removing anything; an index outside 0 until count
        // only loses its old view.
        val count = adapter?.getItemCount() ?: qAdapter?.getItemCount() ?: return
        findViewWithTag<View>("index_" + i)?.also {
            removeView(it)
        }
        if (i in 0 until count) {
            bindAndAddView(i)
        }
    }

    private fun bindAndAddView(i: Int) {
        val adapter = adapter ?: return bindAndAddQView(i)
        val viewType = adapter.getItemViewType(i)
        val key = adapter.getItemKey(i)
        val holder = adapter.createViewHolder(viewType, this)
        // A null holder adds nothing for this index.
        holder?.also {
            adapter.bindViewHolder(holder, i)
            it.itemView?.tag = "index_" + i
            val layoutParams = generateDefaultLayoutParams()
            layoutParams.position = i + getBasePosition()
            // Level is 0 for "fold", 2 for "pin" and 1 for any other key.
            layoutParams.level = when (key) {
                "fold" -> 0
                "pin" -> 2
                else -> 1
            }
            // Pins are appended and others are inserted at child index 0, so rebuilding non-pin
            // items 0, 1, 2 leaves children ordered 2, 1, 0, ahead of the kept status bar.
            if (key == "pin") {
                addView(holder.itemView, layoutParams)
            } else {
                addView(holder.itemView, 0, layoutParams)
            }
        }
    }


    // The same for a QAdapter item: its layout type ("fold", "pin", ...) is the key.
    private fun bindAndAddQView(i: Int) {
        val adapter = qAdapter ?: return
        val holder = adapter.createViewHolder(this, adapter.getItemViewType(i))
        adapter.bindViewHolder(holder, i)
        addItemView(holder.itemView, i, adapter.getItemLayoutType(i))
    }

    private fun addItemView(itemView: View, i: Int, key: String) {
        itemView.tag = "index_" + i
        val layoutParams = generateDefaultLayoutParams()
        layoutParams.position = i + getBasePosition()
        layoutParams.level = when (key) {
            "fold" -> 0
            "pin" -> 2
            else -> 1
        }
        // Same level and insertion rules as the ItemAdapter path.
        if (key == "pin") {
            addView(itemView, layoutParams)
        } else {
            addView(itemView, 0, layoutParams)
        }
    }

    // Removes every child whose tag differs from the given one.
    private fun retainViewsByTag(group: ViewGroup?, tag: String?) {
        group ?: return
        // Children are collected first and removed afterwards, because removing inside the index
        // loop would shift later children and skip some; children with no tag are removed too.
        val views = mutableListOf<View>()
        for (i in 0 until group.childCount) {
            val view = group.getChildAt(i)
            if (view.tag == null || view.tag.toString() != tag) {
                views.add(view)
            }
        }
        views.forEach { group.removeView(it) }
    }
}
