/*
 * MTOP response envelope holding the payload that setData stores and getData returns.
 */
package com.alibaba.wireless.search.request.feedback

import mtopsdk.mtop.domain.BaseOutDo

class FeedBackRouterResponse : BaseOutDo() {
    private lateinit var data: FeedBackRouterResponseData

    /**
     * Throws if called before setData, because data is lateinit.
     */
    override fun getData(): FeedBackRouterResponseData {
        return data
    }

    fun setData(mData: FeedBackRouterResponseData) {
        this.data = mData
    }
}
