/*
 * Predicate that matches items whose indexes equal the list component's indexes, read again on
 * every call so later changes apply.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ListComponentModel

class ListItemMatcher(
    private val componentModel: ListComponentModel,
) : (ItemModel) -> Boolean {
    override fun invoke(item: ItemModel): Boolean {
        return item.indexes == componentModel.indexes
    }
}
