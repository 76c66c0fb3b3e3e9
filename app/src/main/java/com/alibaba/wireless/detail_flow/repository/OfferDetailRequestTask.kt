/*
 * Bundles one detail request's id, callback and prefetch flag for OfferDetailDataRepository.
 */
package com.alibaba.wireless.detail_flow.repository

import com.alibaba.wireless.detail.core.net.DataFetcher
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_dx.prefetch.IDataFetchTask

class OfferDetailRequestTask(
        private val requestId: Int,
        private val requestCallback: DataFetcher.RequestCallback<DXOfferDetailData>) {
    var needPrefetch = false

    /**
     * Created once per task, so prefetchTask always returns the same object, which reports
     * requestId.
     */
    private val prefetchTaskObject = object : IDataFetchTask {
        override fun getFetchTaskId(): Int = requestId
    }

    val prefetchTask: IDataFetchTask
        get() = prefetchTaskObject

    val callback: DataFetcher.RequestCallback<DXOfferDetailData>
        get() = requestCallback
}
