/*
 * Event carrying an optional operation string and an optional item model.
 */
package app.cart.event

import com.alibaba.wireless.cyber.model.ItemModel

data class BannerOperateEvent private constructor(val operation: String?, val itemModel: ItemModel?) {
    /**
     * The public constructor takes the item first and the operation second.
     */
    constructor(itemModel: ItemModel?, operation: String?) : this(operation, itemModel)
}
