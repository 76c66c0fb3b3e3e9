/*
 * Holds a nullable async cart response payload inside an MTOP output object, readable and
 * replaceable after construction.
 */
package com.alibaba.wireless.orderlistV2.model

import mtopsdk.mtop.domain.BaseOutDo

data class ShopCartUltronAsyncRawResponseData(private var data:ShopCartUltronAsyncResponseData?):BaseOutDo() {
    /**
     * The override narrows the base return type to the typed payload, which may be null.
     */
    override fun getData(): ShopCartUltronAsyncResponseData? {
        return this.data
    }

    fun setData(data: ShopCartUltronAsyncResponseData?){
        this.data = data
    }
}
