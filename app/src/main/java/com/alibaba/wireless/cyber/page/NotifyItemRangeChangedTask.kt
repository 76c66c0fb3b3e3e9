/*
 * Asks the adapter to rebind the row at position and then every row from position up to the size
 * of list.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ItemModel

class NotifyItemRangeChangedTask(
    val renderer: PageRenderer,
    val position: Int,
    val list: ArrayList<ItemModel>
) : Runnable {
    override fun run() {
        renderer.adapter.notifyItemChanged(position)
        // The count runs to the end of list: position 2 with six items rebinds rows 2 to 5.
        renderer.adapter.notifyItemRangeChanged(position, list.size - position)
    }
}
