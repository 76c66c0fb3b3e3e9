package com.alibaba.wireless.im.ui.home.msgTab

import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService

/**
 * Reports a click on the buyer-order tab, once its list has been shown: whether the red dot was
 * showing, and the click's time, which the next order list compares its rows with.
 */
object BuyerOrderTabClickHelper {
    @JvmStatic
    fun clickTrack() {
        RequestService.trackBuyerOrderTabClick(BuyerOrderTabStatusManager.hasRedDot)
    }
}
