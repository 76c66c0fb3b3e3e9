/*
 * Orders objects by their ItemModel indexes using ComparableUtils.compareNullable; any
 * non-ItemModel argument, including null, makes the cast throw.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ItemModel
import app.util5.ComparableUtils

class ItemIndexComparator<T> : Comparator<Any> {

    override fun compare(o1: Any?, o2: Any?): Int {
        val i1 = (o1 as ItemModel).indexes
        val i2 = (o2 as ItemModel).indexes
        return ComparableUtils.compareNullable(i1, i2)
    }
}
