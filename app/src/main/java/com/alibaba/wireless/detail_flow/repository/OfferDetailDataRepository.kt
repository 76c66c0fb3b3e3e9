/*
 * Loads offer detail data for one request task. It can start a prefetch-cache lookup, and it
 * always sends a direct network request built from the same parameters. Both paths report to the
 * task's single callback, so that callback can be invoked by either source.
 */
package com.alibaba.wireless.detail_flow.repository

import android.text.TextUtils
import com.alibaba.wireless.detail.core.net.DataFetcher
import com.alibaba.wireless.detail_dx.model.DXOfferDetailResponse
import com.alibaba.wireless.detail_dx.prefetch.ODDataPreFetcher
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.util.AliSettings

class OfferDetailDataRepository {

    private fun requestDataFromNetCache(reqParams: Map<String, String>, requestTask: OfferDetailRequestTask) {
        // The prefetcher is keyed by offerId together with the task's id.
        ODDataPreFetcher.start(reqParams["offerId"], requestTask.prefetchTask, requestTask.callback)
    }

    /**
     * 直接走网络，获取数据
     */
    private fun requestDataFromNet(reqParams: Map<String, String>, requestTask: OfferDetailRequestTask) {
        DataFetcher.fetch(buildODMTOPApi(reqParams), requestTask.callback)
    }

    /**
     * 需要时先从预取缓存获取数据，并始终走网络请求
     */
    fun requestData(reqParams: Map<String, String>, requestTask: OfferDetailRequestTask) {
        //从缓存中获取数据
        if (requestTask.needPrefetch) {
            // needPrefetch must be set on the task before requestData is called; when it is true,
            // the cache lookup is started before the network request.
            requestDataFromNetCache(reqParams, requestTask)
        }
        //直接走网络
        requestDataFromNet(reqParams, requestTask)
    }

    /**
     * bizScene, sceneFrom and paramMap are added only when non-empty, while offerId and urlParam
     * are set as given even when missing.
     */
    private fun buildODMTOPApi(reqParams: Map<String, String>): MtopApi {
        val mtopApi = MtopApi()
        mtopApi.API_NAME = "mtop.1688.wosc.queryWirelessOfferDetail"
        mtopApi.responseClass = DXOfferDetailResponse::class.java
        mtopApi["offerId"] = reqParams["offerId"]
        mtopApi["useCase"] = "1688detail"
        if (!TextUtils.isEmpty(reqParams["bizScene"])) {
            mtopApi["bizScene"] = reqParams["bizScene"]
        }
        mtopApi["urlParam"] = reqParams["urlParam"]
        if (!TextUtils.isEmpty(reqParams["sceneFrom"])) {
            mtopApi["sceneFrom"] = reqParams["sceneFrom"]
        }
        if (!TextUtils.isEmpty(reqParams["paramMap"])) {
            mtopApi["paramMap"] = reqParams["paramMap"]
        }
        mtopApi["isGray"] = AliSettings.TAO_SDK_DEBUG.toString()

        return mtopApi
    }

}
