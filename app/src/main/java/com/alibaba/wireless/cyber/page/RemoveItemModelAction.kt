/*
 * When invoked, posts to the container layout a removal of the first adapter row matching
 * condition. If no row matches, nothing changes.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ItemModel

class RemoveItemModelAction(
    private val renderer: PageRenderer,
    private val condition: (ItemModel) -> Boolean
) : () -> Unit {
    override fun invoke() {
        renderer.cyberContainerLayout.post {
            with(renderer) {
                val itemModels = adapter.list
                val index = itemModels.indexOfFirst {
                    condition.invoke(it)
                }
                if (index in itemModels.indices) {
                    itemModels.removeAt(index)
                    adapter.notifyItemRemoved(index)
                    // Later rows shift up, so they are rebound. This is skipped when the last row
                    // was removed: removing index 4 of 5 leaves size 4.
                    if (index != itemModels.size) {
                        adapter.notifyItemRangeChanged(index, itemModels.size - index)
                    }
                }
            }
        }
    }
}
