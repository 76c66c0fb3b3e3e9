/*
 * Inserts a batch of item models into the list at position, then updates the adapter. First, each
 * list-item model takes its own copy of the indexes of the list-item row at position, or else of
 * the row just before it. If neither row is a list item, the model keeps its indexes.
 */
package com.alibaba.wireless.cyber.page

import cyber.monitor.CyberLogger
import com.alibaba.wireless.cyber.model.Indexes
import com.alibaba.wireless.cyber.model.ItemModel

class InsertCardsTask(
    val itemModelList: List<ItemModel>,
    val list: ArrayList<ItemModel>,
    val position: Int,
    val renderer: PageRenderer
) : Runnable {
    override fun run() {
        for (itemModel in itemModelList) {
            CyberLogger.logInfo("insertCards at pos $position itemModel is $itemModel")
            if (itemModel.isListItemModel) {
                // Take the indexes of the neighbouring list item, if there is one
                var itemIndexes: Indexes? = null
                if (position >= 0 && position < list.size && list[position].isListItemModel) {
                    itemIndexes = list[position].indexes.copy()
                } else if (position - 1 >= 0 && position - 1 < list.size && list[position - 1].isListItemModel) {
                    itemIndexes = list[position - 1].indexes.copy()
                }
                itemIndexes?.let {
                    itemModel.indexes = it
                }
            }
        }
        list.addAll(position, itemModelList)
        renderer.adapter.notifyItemRangeInserted(
            position,
            itemModelList.size
        )
        // Rebinds every row from position to the end. For example, inserting 2 into 10 rows at 3
        // gives 12 rows and rebinds rows 3 to 11.
        renderer.adapter.notifyItemRangeChanged(position, list.size - position)
    }
}
