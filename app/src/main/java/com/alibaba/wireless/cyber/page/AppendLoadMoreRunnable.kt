/*
 * Run to tell the renderer's adapter that list.size rows were inserted starting at position.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ItemModel

class AppendLoadMoreRunnable(
    val renderer: PageRenderer,
    val position: Int,
    val list: ArrayList<ItemModel>
) : Runnable {
    override fun run() {
        renderer.adapter.notifyItemRangeInserted(position, list.size)
    }
}
