/*
 * Orders item models by their indexes using compareValues, which sorts a null value first.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ItemModel

internal class ItemModelIndexComparator : Comparator<ItemModel> {
    override fun compare(o1: ItemModel, o2: ItemModel): Int {
        return compareValues(o1.indexes, o2.indexes)
    }
}
