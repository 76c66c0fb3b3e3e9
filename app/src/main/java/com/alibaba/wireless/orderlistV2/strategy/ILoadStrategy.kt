/*
 * Declares the hooks that a load strategy supplies to fetch and apply data for a
 * ShopCartViewModel. There are two load entry points: a plain load that takes page info and
 * request data, and an async load. Each has a pre-request hook that receives the outgoing params
 * or page record. After the request, merge hooks turn a NetResult into model data, and updateUI
 * applies it.
 */
package com.alibaba.wireless.orderlistV2.strategy

import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.orderlist.network.PageRecord
import com.alibaba.wireless.orderlist.page.PageInfo
import com.alibaba.wireless.orderlistV2.model.ShopCartUltronAsyncRequestData
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel

interface ILoadStrategy {
    fun load(pageInfo: PageInfo, requestData: ShopCartUltronAsyncRequestData, model: ShopCartViewModel)

    fun asyncLoad(model: ShopCartViewModel)

    fun beforeLoad(params: MutableMap<String, String>, requestData: ShopCartUltronAsyncRequestData, model: ShopCartViewModel)

    fun beforeAsyncLoad(pageRecord: PageRecord, model: ShopCartViewModel)

    /**
     * The default returns null, so a strategy that does not override this produces no merged data.
     */
    fun mergeData(data: NetResult, dataModel: ShopCartViewModel): Any? {
        return null
    }

    fun afterLoad(model: ShopCartViewModel, result: NetResult)

    fun updateUI(data: Any?, model: ShopCartViewModel, flag: Boolean)

    fun onError(model: ShopCartViewModel)

    fun mergeAsyncLoadData(result: NetResult, model: ShopCartViewModel)

    fun clearAsyncCacheWhenMerge(): Boolean

    val apiName: String

    val requestType: String

    object DefaultStrategyHelper {
        /**
         * Ignores all its arguments and always returns null, the same as the default mergeData.
         */
        fun defaultMergeData(strategy: ILoadStrategy, data: NetResult, dataModel: ShopCartViewModel): Any? = null
    }
}
