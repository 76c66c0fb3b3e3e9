/*
 * Nullable string fields for an offer id, price range and image.
 */
package com.alibaba.wireless.anchor.createlive.support.bean

class ProductSellBean {
    /**
     * Setters here only store the value, as default ones would.
     */
    var offerId: String? = null
        set(value) {
            field = value
        }

    var minPrice: String? = null
        set(value) {
            field = value
        }

    var maxPrice: String? = null
        set(value) {
            field = value
        }

    var image: String? = null
        set(value) {
            field = value
        }
}
