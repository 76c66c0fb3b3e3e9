/*
 * Event that delivers a list of item models through newItemModelList.
 */
package app.cart.event

import com.alibaba.wireless.cyber.model.ItemModel

data class LoadMoreDataPreparedEvent(val newItemModelList: List<ItemModel>)
