/*
 * Predicate that keeps an item only when its indexes' componentModelTag is absent from the given
 * set; an empty set keeps everything.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ItemModel

class ItemTagFilter(
    private val componentModelTagList: Set<Int>,
) : (ItemModel) -> Boolean {

    override fun invoke(itemModel: ItemModel): Boolean {
        val tag = itemModel.indexes.componentModelTag
        return !componentModelTagList.contains(tag)
    }
}
