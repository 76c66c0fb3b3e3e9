/*
 * Turns an incoming search URI into an ImageSearchParamModel and opens the similar-image search
 * screen with it. execute reads the query parameters and picks an image path. With a path it goes
 * straight to executeWithImageUrl; without one it asks SimilarRequestApi for the offer's picture
 * and resumes in onDataArrive. Both routes fill the same model and end in navTo, which needs
 * mContext and mIntent, and only execute sets those. Each method declared here first checks
 * InstrumentAPI.support for its key and, if supported, hands the call to the surgeonFlag handler
 * and skips its own body.
 */
package com.alibaba.wireless.divine_imagesearch.interceptor.result

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy
import com.alibaba.wireless.divine_imagesearch.capture.SearchModel
import com.alibaba.wireless.divine_imagesearch.interceptor.AbstractInterceptor
import com.alibaba.wireless.divine_imagesearch.interceptor.InterceptorStrategy
import com.alibaba.wireless.divine_imagesearch.monitor.ImageSearchMonitor
import com.alibaba.wireless.divine_imagesearch.similar.model.ImageSearchParamModel
import com.alibaba.wireless.divine_imagesearch.similar.request.SimilarRequestApi
import com.alibaba.wireless.divine_imagesearch.similar.request.offer2image.OfferPicResponse
import com.alibaba.wireless.divine_imagesearch.util.CustomMediaUtil
import com.alibaba.wireless.divine_imagesearch.util.ImageLRUCache
import com.alibaba.wireless.divine_imagesearch.util.ImageToolUtil
import com.alibaba.wireless.divine_imagesearch.util.ImageWholeLineOptExp
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.AppUtil

import java.io.Serializable

/**
 * One instance is both the interceptor strategy and the network listener for its own offer-picture
 * request, so fields set in execute are still there when onDataArrive runs.
 */
open class ResultSimilarInterceptor :
    AbstractInterceptor(),
    InterceptorStrategy,
    NetDataListener {

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }
    /**
     * Holds the image location chosen in execute, or the offer picture URL from the response;
     * empty here means the offer lookup is needed.
     */
    private var picPath: String? = null

    /**
     * A single model is filled step by step across execute and one of the two continuations, then
     * serialized into the intent by navTo.
     */
    private val imageSearchParamModel = ImageSearchParamModel()

    /**
     * Set only in execute; reaching navTo first would throw UninitializedPropertyAccessException.
     */
    protected lateinit var mIntent: Intent

    private lateinit var mContext: Context
    private var queryRegion: String? = null
    private var offerId: String? = null
    /**
     * Stamped just before the offer lookup so onDataArrive can report elapsed milliseconds.
     */
    private var requestStartTime: Long = 0

    private fun executeWithImageUrl() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this))
            return
        }
        // The strategy string picks the branch: "upload" passes the URL through unchanged,
        // "base64" scales and compresses a local bitmap, and any other value skips both and keeps
        // the default ZoomData.
        val imageHandleStrategy = ImageHandleStrategy.generateStrategyFromUrl(picPath)
        var zoomData = ImageToolUtil.ZoomData()
        if ("upload" == imageHandleStrategy) {
            imageSearchParamModel.httpUrl = picPath
        } else if ("base64" == imageHandleStrategy) {
            // With the LRU option on, the original bitmap cached under original_image_lru_key is
            // reused, decoding from the path only on a miss, and the zoomed result is cached for
            // later steps.
            if (ImageWholeLineOptExp.getImageLruOptEnable()) {
                var bitmap =
                    ImageLRUCache.getBitmapFromCache("original_image_lru_key")
                if (bitmap == null) {
                    imageSearchParamModel.picPath =
                        if (TextUtils.isEmpty(zoomData.picPath)) picPath else zoomData.picPath
                    bitmap =
                        CustomMediaUtil.pathConvertBitmap(imageSearchParamModel.picPath)
                }
                zoomData = ImageToolUtil.zoomBitmap(bitmap)
                zoomData.imageRuleQuality =
                    SearchModel.getQuality(AppUtil.getApplication().applicationContext).toString()
                // A positive weak-quality experiment value marks the rule as "exp"; zero or less
                // marks it "backup".
                zoomData.imageRule = if (ImageToolUtil.getWeakQuailtyAB() > 0) "exp" else "backup"
                // The quality goes through a String: it is stored on zoomData as text and parsed
                // back to an Int for compression.
                zoomData.zoomBitmap = ImageToolUtil.compressBitmapByQuality(
                    zoomData.zoomBitmap,
                    zoomData.imageRuleQuality.toInt()
                )
                ImageLRUCache.putBitmap("zoomed_image_lru_key", zoomData.zoomBitmap)
            } else {
                zoomData = sourceImageHandle(mContext, picPath)
                imageSearchParamModel.picPath =
                    if (TextUtils.isEmpty(zoomData.picPath)) picPath else zoomData.picPath
            }
        }
        // The drawn region is rescaled with zoomScale so it matches the scaled image; on the
        // "upload" path the default ZoomData scale is used.
        if (!TextUtils.isEmpty(queryRegion)) {
            imageSearchParamModel.queryRegion =
                convertRegionToRequest(zoomData.zoomScale, queryRegion)
        }
        imageSearchParamModel.imageHandleStrategy = imageHandleStrategy
        imageSearchParamModel.zoomScale = zoomData.zoomScale
        imageSearchParamModel.queryImageShape = zoomData.zoomedImageShape
        imageSearchParamModel.imageRule = zoomData.imageRule
        imageSearchParamModel.imageRuleQuality = zoomData.imageRuleQuality
        navTo()
    }

    override fun onDataArrive(netResult: NetResult?) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this, netResult))
            return
        }
        // Both the transport flag and the API flag must be true. Only the first offer's picture
        // URL is used, so a response with no offers leaves picPath null and fails at the empty
        // check below.
        if (netResult?.isSuccess == true && netResult.isApiSuccess) {
            val response: OfferPicResponse? = netResult.data as OfferPicResponse?
            picPath = response?.data?.offers?.firstOrNull()?.offerPicUrl
        } else {
            val errorDesc = netResult?.errDescription ?: ""
            requestFailedAlarm(errorDesc)
            return
        }
        if (TextUtils.isEmpty(picPath)) {
            requestFailedAlarm("The image url is null or empty in request.")
            return
        }
        imageSearchParamModel.httpUrl = picPath
        // A URL from the server is always sent as "upload", so it never goes through bitmap
        // scaling.
        imageSearchParamModel.imageHandleStrategy = "upload"
        navTo()

        // The elapsed time is taken after navTo, so it includes the activity start as well as the
        // request.
        val consumedTime = System.currentTimeMillis() - requestStartTime
        ImageSearchMonitor.trackRequestSuccessWithType(
            type = ImageSearchMonitor.OFFER_ID_TO_IMAGE_REQUEST,
            uniquelyId = "",
            params = null,
            consumedTime = consumedTime.toDouble()
        )
    }

    open fun navTo() {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(this))
            return
        }
        // Assigning flags replaces any existing ones; NEW_TASK allows starting the activity from a
        // context that is not an Activity.
        mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mIntent.action = "android.alibaba.action.search.image.similar"
        mIntent.putExtra("similar_search_param", imageSearchParamModel as Serializable)
        // Restricting the package keeps the custom action from resolving to another app's
        // activity.
        mIntent.setPackage(AppUtil.getApplication().packageName)
        IntentPackageAdapter.startActivity(mContext, mIntent)
    }

    private fun requestFailedAlarm(errorDesc: String) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(this, errorDesc))
            return
        }
        // A failure is reported under OFFER_ID_TO_IMAGE_REQUEST; when netResult carries no
        // description the errorDesc is an empty string.
        val param = hashMapOf<String, String>()
        param["errorDesc"] = errorDesc
        ImageSearchMonitor.trackRequestFailWithType(
            type = ImageSearchMonitor.OFFER_ID_TO_IMAGE_REQUEST,
            params = param
        )
    }

    override fun onProgress(p0: String?, p1: Int, p2: Int) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this, p0, p1, p2))
            return
        }
    }

    override fun execute(context: Context, uri: Uri, intent: Intent) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this, context, uri, intent))
            return
        }
        mContext = context
        mIntent = intent
        val imageAddressPath = uri.getQueryParameter("imageAddress")
        val imageUrl = uri.getQueryParameter("imageUrl")
        offerId = uri.getQueryParameter("offerId")
        imageSearchParamModel.originPicDateAdded = uri.getQueryParameter("imageDateAdded")
        imageSearchParamModel.originalUrl = uri.getQueryParameter("originalUrl")
        imageSearchParamModel.offerId = offerId
        imageSearchParamModel.passParams = uri.getQueryParameter("passParams")
        imageSearchParamModel.from = getSourceFrom(uri, intent)
        imageSearchParamModel.subChannel = uri.getQueryParameter("subChannel") ?: ""
        // The price_radar sub-channel is a default that applies only to the two
        // floating-screenshot sources, and only when the URI gave no subChannel.
        if (imageSearchParamModel.subChannel.isEmpty() &&
            (
                TextUtils.equals(imageSearchParamModel.from, "float_screenShot") ||
                    TextUtils.equals(imageSearchParamModel.from, "float_screenShot_outside")
                )
        ) {
            imageSearchParamModel.subChannel = "price_radar"
        }
        queryRegion = uri.getQueryParameter("queryRegion") // 同款参数：画框区域
        if (!TextUtils.isEmpty(imageUrl)) {
            picPath = imageUrl
        }
        if (!TextUtils.isEmpty(imageAddressPath) && imageAddressPath?.startsWith("http", true) == true) {
            picPath = imageAddressPath
        }
        // Recorded before any lookup, so on the offerId route the original path stays empty and
        // the fetched URL goes only into httpUrl.
        imageSearchParamModel.originPicPath = picPath
        if (TextUtils.isEmpty(picPath)) {
            requestStartTime = System.currentTimeMillis()
            SimilarRequestApi.getImageUrlByOfferId(offerId, this)
        } else {
            executeWithImageUrl()
        }
    }
}
