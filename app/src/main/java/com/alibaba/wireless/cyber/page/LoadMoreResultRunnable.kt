/*
 * Marks the load-more footer done, then rebinds the adapter row at offset + list.size if it is in
 * range. For example, offset 5 with 3 items refreshes row 8.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ListComponentModel

class LoadMoreResultRunnable(
    val offset: Int,
    val list: ArrayList<ItemModel>,
    val componentModel: ListComponentModel,
    val renderer: PageRenderer
) : Runnable {
    override fun run() {
        val index = offset + list.size
        componentModel.loadMoreFooterItemModel.setDone()
        if (index >= 0 && index < renderer.adapter.list.size) {
            renderer.adapter.notifyItemChanged(index)
        }
    }
}
