/*
 * Receives subscription-list pages or a bare failure, and cancel outcomes paired with the caller's
 * list position.
 */
package com.alibaba.wireless.search.aksearch.inputpage.request

import com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.bean.SubscribeListData

interface SubscribeDetailCallBack {
    fun onSubscribeListRestult(data: SubscribeListData)
    fun onSubscribeListFailed()
    fun onCancleSubscribe(success: Boolean, position: Int)
}
