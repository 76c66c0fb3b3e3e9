/*
 * Wraps a mutable item model list that is stored by reference, so every holder sees any change to
 * it.
 */
package com.alibaba.wireless.orderlistV2.event

import com.alibaba.wireless.cyber.model.ItemModel

data class LoadMoreDataPreparedEvent(
    val newItemModelList: MutableList<ItemModel>
)
