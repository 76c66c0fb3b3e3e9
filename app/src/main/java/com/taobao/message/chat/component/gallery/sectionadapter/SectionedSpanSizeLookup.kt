/*
 * Asks the adapter about each position, giving header positions the grid's whole spanCount so they
 * take a row alone, and any other position one span.
 */
package com.taobao.message.chat.component.gallery.sectionadapter

import androidx.recyclerview.widget.GridLayoutManager

/**
 * 分组头占满一整行，普通条目占一格
 *
 */
class SectionedSpanSizeLookup(var adapter: SectionedRecyclerViewAdapter<*, *, *>, var layoutManager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {


    override fun getSpanSize(position: Int): Int {
        return if (adapter.isSectionHeaderPosition(position)) {
            layoutManager.spanCount
        } else {
            1
        }
    }
}
