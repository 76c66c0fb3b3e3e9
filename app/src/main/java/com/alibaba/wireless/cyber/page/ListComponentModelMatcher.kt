/*
 * Predicate that matches item models whose indexes equal the given list component's indexes,
 * compared with equals rather than identity.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ListComponentModel

internal class ListComponentModelMatcher(private val componentModel: ListComponentModel) :
    (ItemModel) -> Boolean {
    override fun invoke(item: ItemModel) = item.indexes == componentModel.indexes
}
