/*
 * Fetches image-search recommendations for cart items and writes them into each item's fields.
 * handleItem passes the item's pic URL to applyCachedData on the TaskExecutor. applyCachedData
 * first applies any cached offer data for that URL. When there is no cache entry, or the entry is
 * expired, it sends an mtop image-search request. ImageSearchListener keeps a response only if it
 * has at least three offers, trims it to three, and stores it under fields.client_expand. Then
 * enrichModels walks every item of the manager, copies actionTip into client_expand and saves
 * client_expand to SimilarOfferCache keyed by pic.
 */
package app.cart3

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.orderlistV2.getFieldsObject
import com.alibaba.wireless.orderlistV2.query
import logging.TaskExecutor
import service.ServiceLocator

/**
 * 图片搜索推荐预取器
 *
 * 根据商品图片 URL 调用图搜接口获取推荐商品列表。
 */
class ImageSearchRecommender(onePagePreAsyncRequestManager: PreAsyncRequestManager) : PreAsyncTask(onePagePreAsyncRequestManager) {

    /**
     * Items whose fields carry no String pic get no recommendation, and the lookup runs off the
     * calling thread.
     */
    override fun handleItem(model: ItemModel) {
        val pic = getFieldsObject(model).query<Any?>("pic") as? String ?: return
        TaskExecutor.execute(Runnable { applyCachedData(pic, model, this) })
    }

    /**
     * Receives the item's fields object as clientExpandJson and the item's data as model, so a
     * successful response is written straight into that item's fields.
     */
    class ImageSearchListener(
        private val recommender: ImageSearchRecommender,
        private val clientExpandJson: JSONObject,
        private val originalModel: ItemModel,
        private val model: JSONObject,
        private val mtopApi: MtopApi,
    ) : NetDataListener {

        companion object {
            /**
             * Re-processes every item the manager holds, not only the one that just received data.
             */
            fun refreshCurrentItems(recommender: ImageSearchRecommender) {
                enrichModels(recommender, recommender.manager.items)
            }
        }

        override fun onProgress(taskName: String?, type: Int, count: Int) {}

        override fun onDataArrive(result: NetResult?) {
            // A null result returns without tracking, while a failed or dataless response is
            // tracked as a plain result.
            val r = result ?: return
            if (r.data == null || !r.isApiSuccess) {
                MtopTracker.trackResult(mtopApi, result)
                return
            }

            val data = r.data
            // A payload with fewer than three offers, or with no data or offerList, is tracked
            // with its raw text and dropped, leaving any earlier client_expand as it was.
            if (isOfferListShort(recommender, data as? JSONObject)) {
                MtopTracker.trackMtopResult(mtopApi, result, "${result.data}")
                return
            }

            val offerData = (result.data as? JSONObject).query<JSONObject>("data") ?: JSONObject()
            // Together with the short check above, this leaves exactly three offers; for example,
            // a page of 10 becomes its first 3.
            trimOfferList(recommender, offerData)

            // Merges into an existing client_expand instead of replacing it, so keys already there
            // are kept.
            val cachedData = clientExpandJson.query<JSONObject>("client_expand") ?: JSONObject()
            cachedData.put("recommendSimilarData", offerData)
            cachedData.put("isExchangeSupplyNewUI", true)
            clientExpandJson.put("client_expand", cachedData)

            // Reassigns data so the item is set again after its fields were changed in place.
            originalModel.data = JSONObject(model)
            TaskExecutor.execute(Runnable { refreshCurrentItems(recommender) })
        }
    }

    companion object {

        /**
         * 先应用缓存的推荐数据；没有缓存或缓存已过期时发起图搜请求。
         */
        fun applyCachedData(
            picUrl: String,
            originalModel: ItemModel,
            recommender: ImageSearchRecommender,
        ) {
            // A cache hit is applied at once, even when it is expired; an expired hit then falls
            // through to a fresh request whose result may overwrite it.
            SimilarOfferCache.getCachedOffer(picUrl)?.let { cached ->
                val offerData = cached.getJSONObject("data")
                val model = originalModel.data
                val fieldsObj = getFieldsObject(originalModel)
                fieldsObj?.put("client_expand", offerData)
                fieldsObj?.put("actionTip", offerData.query<JSONObject>("actionTip"))
                if (model != null) {
                    originalModel.data = JSONObject(model)
                }
                // checkComplete runs only on a cache hit, because the network path does not call
                // it.
                recommender.checkComplete()
                if (!SimilarOfferCache.isExpired(cached.getLongValue("time"))) return
            }

            val netService = ServiceLocator.get(NetService::class.java) as NetService
            // Missing data or fields stops here with no request, and the pic sent is read again
            // from fields rather than taken from picUrl.
            val model = originalModel.data ?: return
            val fields = model.query<JSONObject>("fields") ?: return
            val imageUrl = fields.getString("pic")

            // Requests the first page of 10 image matches, with no ads, across any category.
            val mtopApi = MtopApi().apply {
                API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend"
                VERSION = "2.0"
                put("params", LinkedHashMap<String, String>().apply {
                    this["imageAddress"] = imageUrl
                    this["pageIndex"] = "1"
                    this["pageSize"] = "10"
                    this["searchScene"] = "image"
                    this["interfaceName"] = "simpleImageSearchService"
                    this["subChannel"] = "SHOP_CART_PAGE"
                    this["categoryId"] = "-1"
                    this["withoutAd"] = "true"
                })
                put("appId", "32517")
            }
            // The reply arrives in ImageSearchListener.onDataArrive, with the fields object passed
            // as clientExpandJson.
            netService.asynConnect(
                NetRequest(mtopApi, JSONObject::class.java),
                ImageSearchListener(
                    recommender, fields, originalModel,
                    model, mtopApi
                ),
            )
        }

        private fun trimOfferList(
            recommender: ImageSearchRecommender,
            offerData: JSONObject,
        ) {
            val offerList = offerData.query<JSONArray>("offerList") ?: return
            while (offerList.size > 3) offerList.removeLastOrNull()
        }

        /**
         * Returns true, meaning reject, for a null or empty payload, a missing data or offerList,
         * or fewer than three offers; for example, 2 offers gives true and 3 gives false.
         */
        private fun isOfferListShort(
            recommender: ImageSearchRecommender,
            data: JSONObject?,
        ): Boolean {
            if (data == null || data.isEmpty()) return true
            val offerData = data.getJSONObject("data") ?: return true
            val offerList = offerData.query<JSONArray>("offerList") ?: return true
            return offerList.size < 3
        }

        /**
         * 把 actionTip 写入各 item 的 client_expand，并按商品图片缓存 client_expand；
         * 已售罄且带 actionTip 的 item 跳过。
         */
        private fun enrichModels(recommender: ImageSearchRecommender, items: List<ItemModel>) {
            for (item in items) {
                val fieldsObj = getFieldsObject(item)

                // effective=true && maxQuantity=0 视为售罄
                val maxQuantity = fieldsObj.query<Int>("maxQuantity")
                val effective = fieldsObj.query<Boolean>("effective")

                // An item is out of stock when effective is true and maxQuantity is 0; a missing
                // value counts as in stock.
                val isOutStock = effective == true && maxQuantity == 0
                val hasActionTip = (fieldsObj.query<Any?>("actionTip") as? JSONObject) != null

                // Sold-out items with an actionTip object are skipped, so their client_expand is
                // neither updated nor cached.
                if (isOutStock && hasActionTip) continue

                val clientExpand = fieldsObj.query<JSONObject>("client_expand")
                val actionTip = fieldsObj.query<Any>("actionTip")
                // actionTip is stored in client_expand as a string: objects and arrays become JSON
                // text, strings are kept as they are, and any other value leaves client_expand
                // unchanged.
                val actionTipStr = when (actionTip) {
                    is JSONObject -> JSON.toJSONString(actionTip)
                    is JSONArray -> JSON.toJSONString(actionTip)
                    is String -> actionTip
                    else -> null
                }
                if (actionTipStr != null && clientExpand != null) {
                    clientExpand["actionTip"] = actionTipStr
                }

                // pic is turned into a string the same way so it can serve as the cache key,
                // matching the String pic that handleItem reads.
                val picValue = fieldsObj.query<Any>("pic")
                val picStr = when (picValue) {
                    is JSONObject -> JSON.toJSONString(picValue)
                    is JSONArray -> JSON.toJSONString(picValue)
                    is String -> picValue
                    else -> null
                }
                // Saves only a non-empty client_expand with a non-empty pic key, so items that
                // never got a response are not cached as empty.
                if (clientExpand != null && !clientExpand.isEmpty() && picStr != null && !TextUtils.isEmpty(picStr)) {
                    SimilarOfferCache.saveOffer(clientExpand, picStr)
                }
            }
        }
    }
}
