/*
 * Turns an incoming search URI into an image-search parameter model and starts the half-similar
 * image search activity with it. execute copies the URI's query parameters into searchParams and
 * picks an image address; if it finds one it classifies it with ImageHandleStrategy and calls
 * launchSearch at once. With no address it asks OfferPicRequester for the offer's pictures,
 * passing itself as the listener, and onDataArrive launches the search with the first picture URL
 * and reports the time since startTime. Failures on that path go to ImageSearchTracker through
 * reportError, and mContext and mIntent must be set by execute before launchSearch can run.
 */
package app.imagesearch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy
import com.alibaba.wireless.divine_imagesearch.interceptor.InterceptorStrategy
import com.alibaba.wireless.divine_imagesearch.similar.model.ImageSearchParamModel
import com.alibaba.wireless.divine_imagesearch.similar.request.offer2image.OfferPicResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.AppUtil
import image.prerender.GridImagePrerender
import app.imagesearch2.ImageSearchTracker
import imagesearch.offer.OfferPicRequester
import search.intercept.SearchHelper

class HalfSimilarSearchInterceptor : SearchHelper(), InterceptorStrategy, NetDataListener {
    /**
     * Filled by execute and onDataArrive, then sent whole as an intent extra; httpUrl and picPath
     * are only written on some paths.
     */
    val searchParams = ImageSearchParamModel()
    var offerId: String? = null
    var imageUrl: String? = null
    /**
     * Both lateinit fields are assigned at the start of execute; calling launchSearch before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    lateinit var mIntent: Intent

    // > 耗时
    var startTime: Long = 0

    override fun execute(context: Context, uri: Uri, intent: Intent) {
        this.mContext = context
        this.mIntent = intent
        val imageUrl2 = uri.getQueryParameter("imageAddress")
        val queryImageUrl = uri.getQueryParameter("imageUrl")
        offerId = uri.getQueryParameter("offerId")
        val date_added = uri.getQueryParameter("imageDateAdded")
        searchParams.originPicDateAdded = date_added
        searchParams.originalUrl = uri.getQueryParameter("originalUrl")
        searchParams.offerId = offerId
        searchParams.passParams = uri.getQueryParameter("passParams")
        val from = getSourceFrom(uri, intent)
        searchParams.from = from
        // Missing optional parameters become empty strings rather than null.
        searchParams.subChannel = uri.getQueryParameter("subChannel") ?: ""
        searchParams.region = uri.getQueryParameter("region") ?: ""
        searchParams.regionList = uri.getQueryParameter("regionList") ?: ""
        searchParams.zuHuoTitle = uri.getQueryParameter("zuHuoTitle") ?: ""
        searchParams.sourceRequestId = uri.getQueryParameter("sourceRequestId") ?: ""
        searchParams.sourceQuery = uri.getQueryParameter("sourceQuery") ?: ""
        searchParams.extendParam = uri.getQueryParameter("extendParam") ?: ""
        searchParams.originPicPath = uri.getQueryParameter("originPicPath") ?: ""
        // Read but not used.
        uri.getQueryParameter("queryRegion")
        // imageUrl is a field, so an empty parameter leaves whatever value it already held.
        if (!TextUtils.isEmpty(queryImageUrl)) {
            imageUrl = queryImageUrl
        }
        // An http image address takes precedence over the imageUrl parameter.
        if (!TextUtils.isEmpty(imageUrl2) && imageUrl2 != null && imageUrl2.startsWith("http", true)) {
            imageUrl = imageUrl2
        }
        // Empty here means neither parameter supplied a usable address, so the picture is fetched
        // by offerId.
        if (TextUtils.isEmpty(imageUrl)) {
            startTime = System.currentTimeMillis()
            OfferPicRequester.requestOfferPics(offerId, this)
        } else {
            // The upload strategy sends the address as httpUrl, base64 input goes to picPath only
            // for in_app_screenshot, and any other strategy sets neither but still launches.
            val strategy = ImageHandleStrategy.resolveInputType(imageUrl!!)
            if ("upload" == strategy) {
                searchParams.httpUrl = imageUrl
            } else if ("base64" == strategy && searchParams.from == "in_app_screenshot") {
                searchParams.picPath = imageUrl
            }
            searchParams.imageHandleStrategy = strategy
            launchSearch()
        }
    }

    fun launchSearch() {
        mIntent.flags = 268435456
        mIntent.action = "android.alibaba.action.search.image.halfSimilar"
        mIntent.putExtra("qsimilar_search_param", searchParams)
        // Limits intent resolution to this app's own package.
        mIntent.setPackage(AppUtil.getApplication().packageName)
        IntentPackageAdapter.startActivity(mContext, mIntent)
        // Runs after the activity start is requested.
        GridImagePrerender.prerenderTemplates()
    }

    fun reportError(errMsg: String) {
        // The "from" tag marks failures as coming from this half-similar flow.
        val monitorParam = hashMapOf("errorDesc" to errMsg, "from" to "halfSimilar")
        ImageSearchTracker.INSTANCE.reportFailure(monitorParam)
    }

    /**
     * Only a result that succeeded at both network and API level is read; a null anywhere along
     * response, data, offers or the first offer leaves httpUrl null.
     */
    override fun onDataArrive(netResult: NetResult?) {
        var httpUrl: String? = null
        if (netResult != null && netResult.isSuccess && netResult.isApiSuccess) {
            val offerPicResponse = netResult.data as? OfferPicResponse
            if (offerPicResponse != null) {
                val data = offerPicResponse.data
                if (data != null) {
                    val arrayOfOffer = data.offers
                    if (arrayOfOffer != null) {
                        // Returns null for an empty offer list instead of throwing.
                        val offer = arrayOfOffer.elementAtOrNull(0)
                        if (offer != null) {
                            httpUrl = offer.offerPicUrl
                        }
                    }
                }
            }
            // Overwritten even when no URL was found.
            imageUrl = httpUrl
            // On this branch an error is reported and no search starts.
            if (TextUtils.isEmpty(httpUrl)) {
                reportError("The image url is null or empty in request.")
                return
            }
            searchParams.httpUrl = imageUrl
            searchParams.imageHandleStrategy = "upload"
            launchSearch()
            val end = System.currentTimeMillis()
            val cost = end - startTime
            ImageSearchTracker.INSTANCE.reportSuccess(cost.toDouble())
            return
        }
        // Transport or API failure: the error description is reported, or an empty string when
        // there is none.
        val errorMessage: String = if (netResult?.errDescription != null) {
            netResult.errDescription
        } else {
            ""
        }
        reportError(errorMessage)
    }

    /**
     * Required by NetDataListener.
     */
    override fun onProgress(phase: String?, progress: Int, total: Int) {
        // Progress is not tracked.
    }
}
