package app.cart3

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.orderlistV2.query
import service.ServiceLocator

/**
 * Each item gets its own async request, and the callback tells the manager the item is done
 * through checkComplete.
 */
class SimilarOfferHandler(onePagePreAsyncRequestManager: PreAsyncRequestManager) : PreAsyncTask(onePagePreAsyncRequestManager) {
    override fun handleItem(itemModel: ItemModel) {
        val netService = ServiceLocator.get<NetService>(NetService::class.java)
        val itemData = itemModel.data ?: return
        val data = itemData.query<JSONObject>("fields")
        // This resets client_expand to an empty object before the check below, so that path only
        // finds a similar offer if the query result does not reflect the reset.
        data?.set("client_expand", JSONObject())
        val similarOffer = itemData.query<JSONObject>("fields.client_expand.purchaseSimilarOffer")
        if (similarOffer != null) {
            return
        }
        // Both offerId and skuId are required; when either is missing no request is sent and
        // checkComplete is not called from here.
        val offerId = data?.getString("offerId") ?: return
        val skuId = data?.getString("skuId") ?: return
        val mtopApi = MtopApi().apply {
            API_NAME = "mtop.1688.buycenter.MtopPurchaseService.querysimilar"
            VERSION = "1.0"
            put("offerId", offerId)
            put("skuId", skuId)
            put("similarType", "stock")
        }
        val netRequest = NetRequest(mtopApi, JSONObject::class.java)
        netService.asynConnect(netRequest, object : NetDataListener {
            override fun onDataArrive(result: NetResult?) {
                if (result == null) {
                    return
                }
                // Only a successful API result with data can fill client_expand; every other
                // result goes to the network tracker.
                if (result.isApiSuccess && result.data != null) {
                    val resultData = result.data as JSONObject
                    //1、上游不为空,这个json模型需要重新构建
                    if (!hasSimilarOffer(resultData)) {
                        val purchaseSimilarOffer =
                            resultData.query<JSONObject>("data.model.0.purchaseSimilarOffer") ?: return
                        val purchaseSimilar = JSONObject()
                        purchaseSimilar.put("purchaseSimilarOffer", purchaseSimilarOffer)
                        purchaseSimilar.put("isExchangeSupplyNewUI", true)
                        data?.put("client_expand", purchaseSimilar)
                        //更换data数据
                        itemModel.data = JSONObject(itemData)
                    } else {
                        //业务数据埋点,因为是空数据给业务埋点
                        MtopTracker.trackMtopResult(mtopApi, result, result.data.toString())
                    }

                } else {
                    //网络层埋点
                    MtopTracker.trackResult(mtopApi, result)
                }
                //通知当前任务处理结束
                checkComplete()

            }

            // Progress updates are ignored; only the final result matters here.
            override fun onProgress(msg: String?, code: Int, total: Int) {

            }

        })
    }

    //返回数据中没有purchaseSimilarOffer时返回true
    private fun hasSimilarOffer(it: JSONObject): Boolean {
        // The path reads the first element of data.model; an empty or missing list yields null.
        val nullable = it.query<JSONObject>("data.model.0.purchaseSimilarOffer")
        return null == nullable
    }
}
