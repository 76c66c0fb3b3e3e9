/*
 * Prefetches light-order data for an offer and stores it in LightOrderDataCache, and releases the
 * pre-rendered SKU page through the pre-render service. execute first clears the link URL and the
 * support flag, then takes one of two paths. When globalData sets newLightSkuOrder, it queries an
 * mtop API directly. Otherwise it reads the SKU link and light-offer flags from globalData and
 * calls a gateway service. release reads the same globalData fields again and falls back to the
 * link URL that execute stored, so it relies on execute having run first. Every method body runs
 * through support, so an installed patch can replace it by key.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp.lightorder

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.detail.Config
import com.alibaba.wireless.detail_dx.bizservice.IH5SkuService
import com.alibaba.wireless.detail_dx.gateway.Gateway
import com.alibaba.wireless.detail_dx.prerender.H5PreRenderService
import com.alibaba.wireless.detail_dx.prerender.H5PreRenderServiceImpl
import com.alibaba.wireless.detail_dx.util.ODJSONUtil
import com.alibaba.wireless.detail_dx.util.ODUrlUtils
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService

/**
 * Hands the call to the installed patch for [key] if there is one, otherwise runs [block].
 */
@Suppress("UNCHECKED_CAST")
private inline fun <T> ISurgeon?.support(key: String, vararg args: Any?, block: () -> T): T {
    // The patch is used only when InstrumentAPI.support reports one for this receiver and key; its
    // result is cast to T without a check.
    if (InstrumentAPI.support(this, key)) {
        return this!!.`surgeon$dispatch`(key, *args) as T
    }
    return block()
}

class LightOfferOrderServiceImpl : IH5SkuService {

    companion object {
        private var surgeonFlag: ISurgeon? = null

        const val TAG: String = "LightOfferOrderService"
    }

    /**
     * Holds the offerId query parameter of the last pre-render that the start callback reported as
     * triggered successfully.
     */
    var mLastPreRenderedOfferId: String? = null
    /**
     * Holds the link URL from the last execute, with offerId and skuFullScreen appended; it stays
     * null when execute returns early or takes the newLightSkuOrder path, and release falls back
     * to it.
     */
    private var mLinkUrl: String? = null
    /**
     * Set from the offerSign flags in execute and reset to false at the start of each call.
     */
    private var mSupportLightOrder: Boolean = false

    /**
     * Created once, on first access; the callback ignores failed pre-renders and leaves
     * mLastPreRenderedOfferId unchanged.
     */
    private val mStartCallbackDelegate = lazy {
        surgeonFlag.support<H5PreRenderService.StartResultCallback>("1", this) {
            object : H5PreRenderService.StartResultCallback {
                override fun onResult(triggeredSuccess: Boolean, preRenderUrl: String) {
                    surgeonFlag.support<Unit>("1", this, triggeredSuccess, preRenderUrl) {
                        if (triggeredSuccess) {
                            mLastPreRenderedOfferId = ODUrlUtils.getQueryParam(preRenderUrl, "offerId")
                        }
                    }
                }
            }
        }
    }

    private val mStartCallback: H5PreRenderService.StartResultCallback
        get() = surgeonFlag.support<H5PreRenderService.StartResultCallback>("1", this) {
            mStartCallbackDelegate.value
        }

    /**
     * The pre-render service is built lazily, on first use, so a release that does not qualify
     * never creates it.
     */
    private val mPreRenderServiceDelegate = lazy {
        surgeonFlag.support<H5PreRenderService>("1", this) {
            H5PreRenderServiceImpl()
        }
    }

    private val mPreRenderService: H5PreRenderService
        get() = surgeonFlag.support<H5PreRenderService>("2", this) {
            mPreRenderServiceDelegate.value
        }

    override fun execute(offerId: String?, globalData: JSONObject?) {
        surgeonFlag.support<Unit>("3", this, offerId, globalData) {
            // Reset before any early return, so state from a previous offer does not carry into
            // this one.
            mLinkUrl = null
            mSupportLightOrder = false

            // A null or empty offerId or globalData leaves both fields cleared and sends no
            // request.
            if (offerId.isNullOrEmpty() || ODJSONUtil.isEmpty(globalData)) {
                return@support
            }

            // getBooleanValue yields false when the key is missing, so only an explicit true takes
            // the mtop path; this path never sets mLinkUrl.
            if (globalData?.getBooleanValue("newLightSkuOrder") == true) {
                val mtopSdk = MtopApi().apply {
                    API_NAME = "mtop.1688.factory.custom.offer.query.service"
                    VERSION = "1.0"
                    put("offerId", offerId)
                }
                val request = NetRequest(mtopSdk, POJOResponse::class.java)
                (ServiceManager.get(NetService::class.java) as NetService).asynConnect(request, object : NetDataListener {
                    override fun onDataArrive(netResult: NetResult) {
                        surgeonFlag.support<Unit>("2", this, netResult) {
                            // Data is cached only when both the transport and the API succeed;
                            // failures are dropped without logging.
                            if (netResult.isSuccess && netResult.isApiSuccess && netResult.data != null) {
                                val pojoResponse: POJOResponse = netResult.data as POJOResponse
                                LightOrderDataCache.putOrderData(offerId, pojoResponse.data)
                            }
                        }
                    }

                    override fun onProgress(name: String, done: Int, total: Int) {
                        surgeonFlag.support<Unit>("1", this, name, done, total) {
                        }
                    }
                })
                return@support
            }
            // Example: offerSign {stockProcessingLightOffer: true} with stockProcessingInfo
            // {skuLinkUrl: "u"} yields ("u", true).
            val (linkUrl, supportLightOrder) = getLightOrderInfo(globalData)
            mLinkUrl = linkUrl
            mSupportLightOrder = supportLightOrder

            // Without a link or a light-offer flag no gateway call is made.
            if (mLinkUrl.isNullOrEmpty() || !mSupportLightOrder) {
                return@support
            }

            mLinkUrl = setupLinkUrl(mLinkUrl!!, offerId)

            // The request is sent asynchronously; onSuccess and onFail are registered before build
            // and send.
            setupGatewayBuilder(offerId).onSuccess {
                surgeonFlag.support<Unit>("9", offerId, it) {
                    // A null response or a model that is not a JSON object is ignored, which
                    // leaves any earlier cache entry for this offer in place.
                    if (it?.model !is JSONObject) {
                        return@support
                    }
                    // The model is copied into a new object before caching; an empty copy is not
                    // stored.
                    val lightOrderData = JSONObject(it.model as JSONObject)
                    if (!lightOrderData.isEmpty()) {
                        LightOrderDataCache.putOrderData(offerId, lightOrderData)
                    }
                    Log.d(TAG, "wirelessLightOfferService: success.")
                }
            }.onFail {
                surgeonFlag.support<Unit>("10", it) {
                    Log.e(TAG, "wirelessLightOfferService: 获取轻定制数据失败. ErrorCode=${it?.errCode}, ErrorDescription=${it?.errDescription}")
                }
            }.build().send()
        }
    }

    private fun getLightOrderInfo(globalData: JSONObject?): Pair<String?, Boolean> {
        return surgeonFlag.support<Pair<String?, Boolean>>("4", this, globalData) {
            if (ODJSONUtil.isNotEmpty(globalData)) {
                val offerSign = globalData?.getJSONObject("offerSign");
                val stockProcessingInfo = globalData?.getJSONObject("stockProcessingInfo")

                if (ODJSONUtil.isNotEmpty(offerSign) && ODJSONUtil.isNotEmpty(stockProcessingInfo)) {
                    // The flag is true when either stockReserveLightOffer or
                    // stockProcessingLightOffer is true; the link can still be null when
                    // skuLinkUrl is absent.
                    Pair(stockProcessingInfo?.getString("skuLinkUrl"),
                            offerSign?.getBooleanValue("stockReserveLightOffer") == true || offerSign?.getBooleanValue("stockProcessingLightOffer") == true)
                } else {
                    // Both sub-objects must be non-empty, or the offer is treated as unsupported.
                    Pair(null, false)
                }
            } else {
                Pair(null, false)
            }
        }
    }

    private fun setupLinkUrl(linkUrl: String, offerId: String): String {
        return surgeonFlag.support<String>("5", this, linkUrl, offerId) {
            // If appendQuery returns null, the link is kept unchanged.
            ODUrlUtils.appendQuery(linkUrl, mutableMapOf("offerId" to offerId, "skuFullScreen" to "true")) ?: linkUrl
        }
    }

    private fun setupGatewayBuilder(offerId: String): Gateway.Builder<MtopResponseData> {
        return surgeonFlag.support<Gateway.Builder<MtopResponseData>>("6", this, offerId) {
            val params = JSONObject()
            params.put("offerId", offerId)
            // Targets wirelessLightOfferService in the cbu-offer function group, with offerId as
            // its only parameter; the caller adds the callbacks and sends the request.
            Gateway.Builder<MtopResponseData>()
                    .fcGroup("cbu-offer")
                    .fcName("mini-od-cse")
                    .serviceName("wirelessLightOfferService")
                    .params(params)
                    .response(MtopResponseData::class.java)
        }
    }

    override fun refresh(offerId: String?, globalData: JSONObject?): Boolean {
        return surgeonFlag.support<Boolean>("7", this, offerId, globalData) {
            // Always reports that nothing was refreshed.
            false
        }
    }

    override fun release(offerId: String?, globalData: JSONObject?) {
        surgeonFlag.support<Unit>("8", this, offerId, globalData) {
            val (linkUrl, supportLightOrder) = getLightOrderInfo(globalData)
            // A link from the current globalData takes precedence over the one stored by execute.
            val realLinkUrl = linkUrl ?: mLinkUrl

            // Release happens only when pre-rendering is enabled for the link's host path, offerId
            // is present and the current globalData marks the offer as light-order;
            // mSupportLightOrder is not consulted.
            if (!realLinkUrl.isNullOrEmpty() && Config.isPreRenderEnabled(ODUrlUtils.getHostPath(realLinkUrl))) {
                if (!offerId.isNullOrEmpty() && supportLightOrder) {
                    mPreRenderService.release(realLinkUrl)
                }
            }
        }
    }
}
