/*
 * Feeds a flat list of SectionItem entries, with header entries and content entries side by side,
 * to a RecyclerView that uses two view types. The isHead flag of the entry at a position picks its
 * type. onCreateViewHolder sends the type to the subclass's header or item factory, and
 * onBindViewHolder casts the holder to H or VH before passing it on. setItems has to run before
 * the RecyclerView asks for a count, type or binding.
 */
package com.taobao.message.chat.component.gallery.sectionadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taobao.message.chat.component.gallery.sectionadapter.bean.Section
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem

abstract class SectionedRecyclerViewAdapter<H : RecyclerView.ViewHolder, VH : RecyclerView.ViewHolder, T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays uninitialized until setItems runs, and any adapter callback before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sectionItems: List<SectionItem<T>>

    companion object {
        protected const val TYPE_SECTION_HEADER = -1
        protected const val TYPE_ITEM = -2
    }

    override fun getItemViewType(position: Int): Int {
        return if (isSectionHeaderPosition(position)) {
            sectionHeaderViewType
        } else {
            sectionItemViewType
        }
    }

    fun isSectionHeaderPosition(position: Int): Boolean {
        return sectionItems[position].isHead
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = sectionItems[position]

        if (isSectionHeaderPosition(position)) {
            // H and VH are erased, so these casts are unchecked; a header is bound with only the
            // entry's section, not its content.
            onBindSectionHeaderViewHolder(holder as H, item.section)
        } else {
            onBindItemViewHolder(holder as VH, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (isSectionHeader(viewType)) {
            return onCreateSectionHeaderViewHolder(parent, viewType)
        } else {
            return onCreateItemViewHolder(parent, viewType)
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, and calls no notify method.
     */
    fun setItems(sectionItems: List<SectionItem<T>>) {
        this.sectionItems = sectionItems
    }

    abstract fun onBindItemViewHolder(holder: VH, section: SectionItem<T>)

    abstract fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindSectionHeaderViewHolder(holder: H, section: Section?)

    abstract fun onCreateSectionHeaderViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder

    private val sectionHeaderViewType: Int
        get() = TYPE_SECTION_HEADER

    private val sectionItemViewType: Int
        get() = TYPE_ITEM

    private fun isSectionHeader(viewType: Int): Boolean {
        return viewType == TYPE_SECTION_HEADER
    }

    override fun getItemCount(): Int {
        return sectionItems.size
    }
}
