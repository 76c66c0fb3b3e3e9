/*
 * Predicate that keeps only items whose component model tag is absent from the given set, so the
 * tagged components are filtered out.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ItemModel

internal class UpdatePageFilter(private val componentModelTagList: Set<Int>) :
    (ItemModel) -> Boolean {
    override fun invoke(itemModel: ItemModel): Boolean {
        return !componentModelTagList.contains(itemModel.indexes.componentModelTag)
    }
}
