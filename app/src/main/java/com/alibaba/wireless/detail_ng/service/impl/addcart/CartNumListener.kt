/*
 * Receives the updated cart item count.
 */
package com.alibaba.wireless.detail_ng.service.impl.addcart

interface CartNumListener {
    fun onCartNumUpdate(cartNum: Int)
}
