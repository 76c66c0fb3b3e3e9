/*
 * A singleton that logs the outcome of image-search requests under the type names it declares.
 * trackRequestSuccessWithType and trackRequestFailWithType both write one debug line through log,
 * and the success path also passes the type, id and time on to reportPerf. Every function, and
 * both dataRequestStartTime accessors, first checks InstrumentAPI.support for its key. When the
 * key is supported, the call goes to the surgeonFlag handler instead of the function's own body.
 */
package com.alibaba.wireless.divine_imagesearch.monitor

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.util.Log

import java.util.concurrent.ConcurrentHashMap

object ImageSearchMonitor {

    /**
     * Callers pass these keys as the type argument; ResultSimilarInterceptor uses
     * OFFER_ID_TO_IMAGE_REQUEST for its offer-picture lookup.
     */
    const val WEEX_INIT_TO_RENDER = "weexInitToRender"
    const val WEEX_PAGE_INTERACT = "weexPageInteract"
    const val WEEX_PAGE_INTERACT_AIGC_SEARCH = "weexPageInteractAigcSearch"
    const val WEEX_INIT_TO_RENDER_SHOP = "weexInitToRenderShop"
    const val WEEX_PAGE_INTERACT_SHOP = "weexPageInteractShop"
    const val SIMILAR_OFFER_REQUEST = "similarOfferRequest"
    const val OFFER_ID_TO_IMAGE_REQUEST = "offerIdToImageRequest"
    const val IMAGE_UPLOAD_REQUEST = "imageUploadRequest"
    const val DATA_REQUEST_REQUEST = "dataRequestRequest"
    const val PRE_LAYOUT_PROTOCOL_REQUEST = "preLayoutProtocolRequest"
    const val LAYOUT_PROTOCOL_REQUEST = "layoutProtocolRequest"

    private var surgeonFlag: ISurgeon? = null

    /**
     * Behaves as a plain field defaulting to 0 unless the handler takes the getter under key "1"
     * or the setter under key "2".
     */
    var dataRequestStartTime: Long = 0
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "1")) {
                surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this) as Array<Any?>?) as Long
            } else {
                field
            }
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "2")) {
                surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, value) as Array<Any?>?)
            } else {
                field = value
            }
        }

    /**
     * @param consumedTime: 时间(ms)
     */
    fun trackRequestSuccessWithType(type: String, uniquelyId: String, params: Map<String, String>?, consumedTime: Double) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this, type, uniquelyId, params, consumedTime) as Array<Any?>?)
            return
        }
        // consumedTime is in milliseconds, held as a Double; the interceptor passes the difference
        // of two System.currentTimeMillis readings.
        log(type, true, consumedTime, params)

        val paramsCopy = ConcurrentHashMap<String, String>()
        if (params != null) {
            paramsCopy.putAll(params)
        }
        paramsCopy["requestType"] = type
        reportPerf(type, uniquelyId, consumedTime)
    }

    fun trackRequestFailWithType(type: String, params: Map<String, String>?) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, type, params) as Array<Any?>?)
            return
        }
        // Failures have no duration, so the log line always shows 0.0.
        log(type, false, 0.0, params)

        val paramsCopy = ConcurrentHashMap<String, String>()
        if (params != null) {
            paramsCopy.putAll(params)
        }
        paramsCopy["requestType"] = type
    }

    private fun reportPerf(type: String, uniquelyId: String, consumedTime: Double) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this, type, uniquelyId, consumedTime) as Array<Any?>?)
            return
        }
    }

    private fun log(type: String, isSuccess: Boolean, consumedTime: Double, params: Map<String, String>?) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this, type, isSuccess, consumedTime, params) as Array<Any?>?)
            return
        }
        // For example, a failed offerIdToImageRequest with errorDesc x logs
        // "-offerIdToImageRequest => success: false, consumedTime: 0.0, params: {errorDesc=x}"
        // under the tag imagesearch.
        Log.d("imagesearch", "-$type => success: $isSuccess, consumedTime: $consumedTime, params: $params")
    }
}
