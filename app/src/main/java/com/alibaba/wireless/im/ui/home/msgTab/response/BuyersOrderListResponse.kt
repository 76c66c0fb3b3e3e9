/*
 * Response envelope whose data holds the buyer order list payload.
 */
package com.alibaba.wireless.im.ui.home.msgTab.response

import mtopsdk.mtop.domain.BaseOutDo

class BuyersOrderListResponse(var data: BuyersOrderListResponseData? = null) : BaseOutDo() {

}
