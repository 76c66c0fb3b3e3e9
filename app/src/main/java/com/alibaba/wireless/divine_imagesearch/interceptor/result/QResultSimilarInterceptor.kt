/*
 * Turns an incoming URI into a launch of the similar-image search screen. execute copies the query
 * parameters into one shared ImageSearchParamModel and picks a picture path. If it has a picture,
 * executeWithImageUrl prepares the image at once. Otherwise it asks SimilarRequestApi for the
 * offer's picture URL, and the answer comes back through onDataArrive, since this instance is the
 * NetDataListener. Both paths end in navTo, which reads the lateinit mContext and mIntent, so
 * execute must run first. A failed lookup is reported through requestFailedAlarm and never
 * navigates.
 */
package com.alibaba.wireless.divine_imagesearch.interceptor.result

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils

import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy
import com.alibaba.wireless.divine_imagesearch.capture.SearchModel
import com.alibaba.wireless.divine_imagesearch.interceptor.AbstractInterceptor
import com.alibaba.wireless.divine_imagesearch.interceptor.InterceptorStrategy
import com.alibaba.wireless.divine_imagesearch.monitor.ImageSearchMonitor
import com.alibaba.wireless.divine_imagesearch.brivitia.opt.TemplateDXManager
import com.alibaba.wireless.divine_imagesearch.similar.model.ImageSearchParamModel
import com.alibaba.wireless.divine_imagesearch.similar.request.SimilarRequestApi
import com.alibaba.wireless.divine_imagesearch.similar.request.offer2image.OfferPicResponse
import com.alibaba.wireless.divine_imagesearch.util.ImageLRUCache
import com.alibaba.wireless.divine_imagesearch.util.ImageToolUtil
import com.alibaba.wireless.divine_imagesearch.util.ImageWholeLineOptExp
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.search.viewcache.ViewCacheManager
import com.alibaba.wireless.util.AppUtil

import java.util.HashMap

class QResultSimilarInterceptor : AbstractInterceptor(), InterceptorStrategy, NetDataListener {

    private lateinit var mContext: Context
    protected lateinit var mIntent: Intent
    private var offerId: String? = null
    /**
     * Holds either a remote URL or a local file path, and is overwritten by the lookup result in
     * onDataArrive.
     */
    private var picPath: String? = null

    // 地区选图
    private var queryRegion: String? = null

    /**
     * Set only just before the offer-picture request, so the interval reported in onDataArrive
     * covers that request.
     */
    private var requestStartTime: Long = 0

    private val imageSearchParamModel = ImageSearchParamModel()

    override fun execute(context: Context, uri: Uri, intent: Intent) {
        // Puts the bottom-sheet layout into the view cache under "default" before any parameter is
        // read.
        addToCacheView()
        mContext = context
        mIntent = intent
        val imageAddress = uri.getQueryParameter("imageAddress")
        val imageUrl = uri.getQueryParameter("imageUrl")

        // 图片添加的时间戳
        imageSearchParamModel.originPicDateAdded = uri.getQueryParameter("imageDateAdded")

        offerId = uri.getQueryParameter("offerId")
        imageSearchParamModel.originalUrl = uri.getQueryParameter("originalUrl")
        imageSearchParamModel.offerId = offerId
        imageSearchParamModel.passParams = uri.getQueryParameter("passParams")
        imageSearchParamModel.from = getSourceFrom(uri, intent)

        // These parameters fall back to an empty string, while originalUrl, offerId and passParams
        // may stay null.
        imageSearchParamModel.subChannel = uri.getQueryParameter("subChannel") ?: ""
        imageSearchParamModel.sourceRequestId = uri.getQueryParameter("sourceRequestId") ?: ""
        imageSearchParamModel.sourceQuery = uri.getQueryParameter("sourceQuery") ?: ""
        imageSearchParamModel.captureType = uri.getQueryParameter("captureType") ?: ""
        imageSearchParamModel.originPicPath = uri.getQueryParameter("originPicPath") ?: ""


        // Example: with no subChannel and from "float_screenShot_outside", subChannel becomes
        // "price_radar". Any other source leaves it empty.
        if (TextUtils.isEmpty(imageSearchParamModel.subChannel)) {
            imageSearchParamModel.subChannel = if (imageSearchParamModel.from == "float_screenShot" || imageSearchParamModel.from == "float_screenShot_outside") {
                "price_radar"
            } else {
                ""
            }
        }

        queryRegion = uri.getQueryParameter("queryRegion")

        imageUrl?.takeIf { it.isNotEmpty() }?.run {
            picPath = imageUrl
        }

        // Checked after imageUrl, so a valid imageAddress wins. Example: imageUrl holds a local
        // path and imageAddress starts with "HTTP". picPath ends up as imageAddress, because the
        // "http" check ignores case.
        imageAddress?.takeIf { it.isNotEmpty() && imageAddress.startsWith("http", true) }?.run {
            picPath = imageAddress
        }

        // Without a picture, the search cannot start until the asynchronous lookup by offerId
        // answers in onDataArrive.
        if (TextUtils.isEmpty(picPath)) {// 图片为空时，需先拿到图片链接再进行导航
            requestStartTime = System.currentTimeMillis()
            SimilarRequestApi.getImageUrlByOfferId(offerId, this)
        } else {// 图片不为空，直接进行导航，生成缩图base64
            executeWithImageUrl()
        }
    }

    private fun executeWithImageUrl() {
        // "upload" sends the URL as httpUrl, and "base64" builds a zoomed bitmap. Any other value
        // leaves zoomData at its defaults.
        val generateStrategyFromUrl = ImageHandleStrategy.generateStrategyFromUrl(picPath)
        // A default instance, so the zoom fields copied into the model below exist even on the
        // upload path.
        var zoomData = ImageToolUtil.ZoomData()
        if ("upload" == generateStrategyFromUrl) {
            imageSearchParamModel.httpUrl = picPath
        } else if ("base64" == generateStrategyFromUrl) {
            if (ImageWholeLineOptExp.getImageLruOptEnable()) {
                // 先读取原图，从LRU缓存中获取，如果不存在，则从文件中读取
                var originalBitmap =
                    ImageLRUCache.getBitmapFromCache("original_image_lru_key")
                if (originalBitmap == null) {
                    // zoomData is still the default instance here, so picPath is used whenever the
                    // default's picPath is empty.
                    imageSearchParamModel.picPath =
                        if (TextUtils.isEmpty(zoomData.picPath)) picPath else zoomData.picPath
                    if (!TextUtils.isEmpty(imageSearchParamModel.picPath)) {
                        originalBitmap = BitmapFactory.decodeFile(
                            imageSearchParamModel.picPath,
                            BitmapFactory.Options()
                        )
                    }
                }
                //转换base64
                zoomData = ImageToolUtil.zoomBitmap(originalBitmap)
                // The quality is kept as a string in zoomData and parsed back to Int for the
                // compression call.
                zoomData.imageRuleQuality =
                    SearchModel.getQuality(AppUtil.getApplication().applicationContext)
                        .toString()
                zoomData.imageRule =
                    if (ImageToolUtil.getWeakQuailtyAB() > 0) "exp" else "backup"
                zoomData.zoomBitmap = ImageToolUtil.compressBitmapByQuality(
                    zoomData.zoomBitmap,
                    zoomData.imageRuleQuality.toInt()
                )
                // The compressed zoomed bitmap is cached under the same key as in the other
                // branch.
                ImageLRUCache.putBitmap("zoomed_image_lru_key", zoomData.zoomBitmap)
            } else {
                //转换base64
                zoomData = ImageToolUtil.genZoomBitmapFromPath(mContext, picPath)
                ImageLRUCache.putBitmap("zoomed_image_lru_key", zoomData.zoomBitmap)
                imageSearchParamModel.picPath =
                    if (TextUtils.isEmpty(zoomData.picPath)) picPath else zoomData.picPath
            }
        }
        //适配地区选图
        if (!TextUtils.isEmpty(queryRegion)) {
            // The region is converted together with the zoom scale, which is the untouched default
            // on the upload path.
            imageSearchParamModel.queryRegion =
                convertRegionToRequest(zoomData.zoomScale, queryRegion)
        }

        // Copies the image-handling results into the model that navTo sends as an extra.
        imageSearchParamModel.imageHandleStrategy = generateStrategyFromUrl
        imageSearchParamModel.zoomScale = zoomData.zoomScale
        imageSearchParamModel.queryImageShape = zoomData.zoomedImageShape
        imageSearchParamModel.imageRule = zoomData.imageRule
        imageSearchParamModel.imageRuleQuality = zoomData.imageRuleQuality
        navTo()
    }

    override fun onProgress(desc: String?, size: Int, total: Int) {
        TODO("Not yet implemented")
    }

    override fun onDataArrive(netResult: NetResult?) {
        // Success needs a non-null result with both the network and API success flags set. An
        // empty offers list yields a null picPath.
        if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess) {
            val response = netResult.data as OfferPicResponse?
            picPath =
                response?.data?.offers?.getOrNull(0)?.offerPicUrl
        } else {
            // A null result is reported with an empty description.
            val errDescription = netResult?.errDescription ?: ""
            requestFailedAlarm(errDescription)
            return
        }

        // A successful lookup without a picture URL skips navigation and raises this alarm.
        if (TextUtils.isEmpty(picPath)) {
            requestFailedAlarm("The image url is null or empty in request.")
            return
        }

        // The lookup path always uses the "upload" strategy and skips the bitmap handling in
        // executeWithImageUrl.
        imageSearchParamModel.httpUrl = picPath
        imageSearchParamModel.imageHandleStrategy = "upload"
        navTo()
        // Timed after navTo, so the interval includes starting the activity. Example: a start of
        // 1000 and an end of 1350 report 350.0.
        val requestEndTime = System.currentTimeMillis()
        val interval = requestEndTime - requestStartTime
        ImageSearchMonitor.trackRequestSuccessWithType(
            "offerIdToImageRequest",
            "",
            null,
            interval.toDouble()
        )
    }

    fun navTo() {
        // Replaces every existing flag with NEW_TASK, which lets startActivity work from a
        // non-Activity context.
        mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mIntent.action = "android.alibaba.action.search.image.qsimilar"
        mIntent.putExtra("qsimilar_search_param", imageSearchParamModel)
        // Restricting the package makes the custom action resolve only within this app.
        mIntent.`package` = AppUtil.getApplication().packageName
        IntentPackageAdapter.startActivity(mContext, mIntent)

        // Prerendering runs after the activity start has been requested.
        TemplateDXManager.prerender()
    }

    private fun requestFailedAlarm(errorDesc: String) {
        val errorMap = HashMap<String, String>()
        errorMap["errorDesc"] = errorDesc
        // Every failure from this interceptor is tagged as coming from quick search.
        errorMap["isFromQuickSearch"] = "true"
        ImageSearchMonitor.trackRequestFailWithType(
            "offerIdToImageRequest",
            errorMap
        )
    }

    private fun addToCacheView() {
        ViewCacheManager.getInstance()
            .addToCache(R.layout.fragment_custom_bottom_sheet, "default")
    }

}
