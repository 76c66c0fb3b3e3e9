/*
 * Builds and sends two asynchronous MTOP requests through NetClient. One looks up offer picture
 * URLs for an offer id, and the other asks for scene recovery data, tagged with the flow URL and
 * the current AB bucket. Both entry points first check `$surgeonFlag`: if InstrumentAPI.support
 * accepts their id, the call is dispatched there and nothing is sent. Results reach only the
 * caller's NetDataListener; the nested data classes describe the request bodies and the parsed
 * picture response.
 */
package com.alibaba.wireless.home.v10.outCaseGuide

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.flow.FlowService
import com.alibaba.wireless.net.NetClient
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.security.aopsdk.replace.com.alibaba.openid.OpenDeviceId
import com.alibaba.wireless.util.AppUtil
import com.ta.utdid2.android.utils.PhoneInfoUtils
import mtopsdk.mtop.domain.IMTOPDataObject
import service.ServiceLocator

class OutSideCastGuideRequest {

    companion object {

        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * Resolved once when the companion is first used and may be null; in that case the scene
         * recovery request keeps its default empty linkUrl.
         */
        private val mFLowService = ServiceLocator.get<FlowService>(FlowService::class.java)

        fun getImageUrlByOfferId(offerId: String, listener: NetDataListener) {
            val surgeon = `$surgeonFlag`
            // The id "2" and the argument array, the companion followed by both parameters, go
            // together; returning right after dispatch keeps the request from also being sent.
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon?.`surgeon$dispatch`(
                    "2",
                    arrayOf(OutSideCastGuideRequest.Companion, offerId, listener)
                )
                return
            }
            val netClient = NetClient()
            val recommendRequest = RecommendRequest()
            // The single offer id is sent as the offerIds entry of the params map, with
            // searchScene fixed to appOffer.
            recommendRequest.params["offerIds"] = offerId
            recommendRequest.params["searchScene"] = "appOffer"
            // The reply is parsed into OfferPicResponse, so the listener reads the URLs at
            // data.offers[i].offerPicUrl.
            netClient.asyncConnect(recommendRequest, OfferPicResponse::class.java, listener)
        }

        /**
         * 召回检索接口
         */
        fun sceneRecoveryRequest(listener: NetDataListener) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon?.`surgeon$dispatch`(
                    "1",
                    arrayOf(OutSideCastGuideRequest.Companion, listener)
                )
                return
            }
            // Despite its name, netResult holds the request body, which is built and filled in
            // before it is sent.
            val netResult = SceneRecoveryRequestBody().also { sceneRecoveryRequest ->
                mFLowService?.let { sceneRecoveryRequest.linkUrl = it.flowUrl }
                // The bucket from OutSideCastGuideABConfig.curBucket is read at call time, so each
                // request carries the value current at that moment.
                sceneRecoveryRequest.extraParamMap["bucketNum"] =
                    OutSideCastGuideABConfig.curBucket
            }
            NetClient().asyncConnect(netResult, NetResult::class.java, listener)
        }
    }

    /**
     * 召回请求参数
     */
    data class SceneRecoveryRequestBody(
        val API_NAME: String = "mtop.alibaba.usergrowth.scenerecovery.get",
        val VERSION: String = "1.0",
        val NEED_ECODE: Boolean = false,
        val NEED_SESSION: Boolean = false,
        val idIsMd5: Boolean = false,
        val reqScene: String = "pictureSearch",
        val needCreativeDetail: Boolean = false,
        val needOfferDetail: Boolean = false,
        val imei: String? = PhoneInfoUtils.getImei(AppUtil.getApplication()),
        val oaid: String? = OpenDeviceId.getOAID(AppUtil.getApplication().applicationContext),
        var linkUrl: String? = "",
        var extraParamMap: JSONObject = JSONObject()
    ) : IMTOPDataObject

    /**
     * 相关推荐请求参数
     */
    data class RecommendRequest(
        val API_NAME: String = "mtop.relationrecommend.WirelessRecommend.recommend",
        val VERSION: String = "2.1",
        val NEED_ECODE: Boolean = false,
        val NEED_SESSION: Boolean = false,
        val appId: Long = 32517,
        val params: MutableMap<String, String> = mutableMapOf()
    ) : IMTOPDataObject

    /**
     * 相关推荐返回值
     */
    data class OfferPicResponse(
        val data: OfferPicResponseData
    ) : IMTOPDataObject

    /**
     * Wraps the offers list that OfferPicResponse exposes as data.
     */
    data class OfferPicResponseData(
        val offers: MutableList<OffersDTO>
    ) : IMTOPDataObject

    /**
     * Each element keeps only the picture URL of one offer.
     */
    data class OffersDTO(
        val offerPicUrl: String
    )
}
