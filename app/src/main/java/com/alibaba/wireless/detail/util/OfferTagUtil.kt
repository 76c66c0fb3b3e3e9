/*
 * Reports whether an offer's detail data carries one specific member tag, read from the layout
 * protocol JSON.
 */
package com.alibaba.wireless.detail.util

import com.alibaba.wireless.detail_dx.model.DXOfferDetailData

object OfferTagUtil {
    fun isWaOOD(offerDetailData: DXOfferDetailData?): Boolean {

        //商品的offerMemberTags中是否包含404482标签
        val layoutProtocolObject = offerDetailData?.layoutProtocolObject

        val jsonObject = layoutProtocolObject?.getJSONObject("globalData")

        val jsonArray = jsonObject?.getJSONArray("offerMemberTags")
        // A null at any step of the lookup gives false instead of an exception.
        if (jsonArray != null && jsonArray.contains("404482")) {
            return true
        }

        return false
    }
}
