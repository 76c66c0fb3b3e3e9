/*
 * Payload holding buyer order rows and the last click time string.
 */
package com.alibaba.wireless.im.ui.home.msgTab.response

import java.util.ArrayList

import mtopsdk.mtop.domain.IMTOPDataObject

class BuyersOrderListResponseData : IMTOPDataObject {
    var buyerList: List<BuyerOrderList> = ArrayList()
    var lastClickTime: String = ""
}
