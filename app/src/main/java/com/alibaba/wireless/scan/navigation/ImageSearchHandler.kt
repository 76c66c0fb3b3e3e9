/*
 * Turns a captured or chosen bitmap into an image reference, then either hands it back to a Mega
 * caller or opens the image search result page. searchImage drives the flow. It validates the
 * input, compresses only camera shots, gets a URL from the scan source, the LRU cache key or a
 * saved JPEG, and then branches. Mega callers are the ones with the flag set and a non-empty
 * callback id. They get every outcome through PhotoCallbackRegistry, and their Activity is
 * finished. Other callers get navigation on success and nothing on failure. openSearchResult and
 * openHistorySearch are separate entry points that build result URLs directly.
 */
package com.alibaba.wireless.scan.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.alibaba.wireless.divine_imagesearch.base.InteractionModel
import com.alibaba.wireless.divine_imagesearch.capture.CaptureQualityHelper
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.alibaba.wireless.scan.mega.PhotoCallbackRegistry
import com.alibaba.wireless.scan.util.CamProcessUtil
import com.taobao.orange.OrangeConfig
import com.taobao.tao.log.TLog
import imagehistory.ImageHistoryManager
import imagesearch.bitmap.BitmapFileUtil
import camsupport.ImageLruCache
import imagesearch.bitmap.ImageSearchConfig
import app.nav2.NavRouter
import scan.result.ScanInfo

/**
 * 图搜流程处理器
 * 负责图片处理、保存和搜索结果跳转
 *
 */
class ImageSearchHandler(private val context: Context, private val intent: Intent) {
    private val TAG = "ImageSearchHandler"

    /**
     * 执行图搜流程
     */
    fun searchImage(bitmap: Bitmap?, scanInfo: ScanInfo?, from: String, baseUrl: String?, isFromMega: Boolean, megaCallbackId: String?, channelDetectToken: Int?) {
        var processedBitmap = bitmap
        // Only a null bitmap fails this check; from is passed along only for logging.
        if (!validateSearchInputs(bitmap, from)) {
            reportFailure(isFromMega, megaCallbackId, bitmap, scanInfo, "BitmapInputInvalid", "bitmap or from is invalid")
            return
        }

        // 处理位图（压缩），仅拍照入口执行
        if ("take" == from) {
            // Only the "take" entry compresses, and the non-null assertion holds because
            // validation already rejected a null bitmap.
            processedBitmap = processBitmapIfNeeded(bitmap!!, from)
        }

        // Other entries keep the original bitmap, so this can only be null after a failed
        // compression.
        if (processedBitmap == null) {
            reportFailure(isFromMega, megaCallbackId, bitmap, scanInfo, "BitmapProcessFailed", "processedBitmap is null")
            return
        }

        // 获取图片URL
        val imageUrl = getImageUrlFromBitmap(processedBitmap, scanInfo?.getSource() ?: "")
        if (imageUrl == null || imageUrl.isEmpty()) {
            reportFailure(isFromMega, megaCallbackId, bitmap, scanInfo, "ImageProcessFailed", "imageUrl is null or empty")
            return
        }

        // Mega 图搜入口：跳过搜索结果页，直接回调结果
        if (isFromMega && !megaCallbackId.isNullOrEmpty()) {
            // Both conditions are needed, since a set flag with an empty callback id falls through
            // to normal navigation. The dispatched result carries the original bitmap, not the
            // compressed one, plus a null error code.
            TLog.logi("divine_scan", TAG, "Mega callback success, imageUrl: $imageUrl")
            ImageHistoryManager.getInstance().addHistory(imageUrl, "base64")
            PhotoCallbackRegistry.dispatchResult(megaCallbackId, bitmap, scanInfo, imageUrl, true, null)
            // The screen is finished only when the handler was built with an Activity context.
            if (context is Activity) {
                context.finish()
            }
            return
        }

        // 跳转搜索结果页
        navigateToSearchResult(baseUrl, imageUrl, scanInfo, from, channelDetectToken)
    }

    /**
     * 校验搜索入参是否合法
     */
    private fun validateSearchInputs(bitmap: Bitmap?, from: String): Boolean {
        if (bitmap == null) {
            CameraCaptureLogger.logImageBitmapSearchInputNull { mapOf("from" to from) }
            return false
        }
        return true
    }

    /**
     * 如有必要，对位图进行压缩处理
     *
     * @param bitmap 原始位图
     * @param from   来源标识
     * @return 处理后的位图，失败时返回 null
     */
    private fun processBitmapIfNeeded(bitmap: Bitmap, from: String): Bitmap? {
        var processedBitmap: Bitmap? = null
        try {
            // The Orange switch defaults to "true" when unset; any value other than exactly "true"
            // selects plain scaling instead of multi-step compression.
            val enableMultiCompress = OrangeConfig.getInstance()
                .getConfig("image_search_base_config", "multiCompressBitmapEnable", "true")

            processedBitmap = if ("true" == enableMultiCompress) {
                CamProcessUtil.compressBitmap(bitmap)
            } else {
                CamProcessUtil.scaleBitmapToLimit(bitmap)
            }

            // A null result from either utility is logged and returned, which makes searchImage
            // report BitmapProcessFailed.
            if (processedBitmap == null) {
                CameraCaptureLogger
                    .logImageCompressNormalFailed { mapOf("from" to from, "multiCompressBitmapEnable" to enableMultiCompress) }
            }
        } catch (e: Exception) {
            // Exceptions are caught and also leave the result null, so the caller sees the same
            // failure path.
            CameraCaptureLogger.logImageCompressException { mapOf("from" to from, "error" to e.message) }
            TLog.logi("divine_scan", TAG, "processBitmapIfNeeded failed: " + e.message)
        }
        return processedBitmap
    }

    /**
     * 根据位图获取图片URL（优先复用已有URL，否则保存到本地）
     */
    private fun getImageUrlFromBitmap(bitmap: Bitmap, existingUrl: String?): String? {
        var imageUrl = existingUrl
        val lruOptEnabled = ImageSearchConfig.isLruOptEnabled()
        // With the LRU option on, the bitmap is always cached under the fixed key. A non-empty
        // existing URL is still returned, so the key becomes the URL only when no source was
        // given.
        if (lruOptEnabled) {
            // 开启 LRU 优化后，直接将位图写入缓存，跳过本地文件保存；无已有URL时使用固定标识
            if (imageUrl.isNullOrEmpty()) {
                imageUrl = "original_image_lru_key"
            }
            ImageLruCache.put(bitmap, "original_image_lru_key")
        } else {
            // Without LRU, an existing URL is reused only when CamProcessUtil accepts it as within
            // its limit. Otherwise the bitmap is written to a JPEG file whose path replaces it.
            if (imageUrl.isNullOrEmpty() || !CamProcessUtil.isImageWithinLimit(imageUrl)) {
                // 保存到本地（JPEG 格式，质量由 CaptureQualityHelper 决定）
                val quality = CaptureQualityHelper.getCompressQuality(context)
                val savedPath = BitmapFileUtil.saveBitmap(context, bitmap, Bitmap.CompressFormat.JPEG, quality)
                // An empty path means the save failed; returning null makes searchImage report
                // ImageProcessFailed.
                if (savedPath.isEmpty()) {
                    CameraCaptureLogger.logImageProcessFileSaveFailed { mapOf("imageUrl" to existingUrl) }
                    return null
                }
                imageUrl = savedPath
            }
        }
        return imageUrl
    }

    /**
     * 回调失败处理（仅限 Mega 入口）
     */
    private fun reportFailure(isFromMega: Boolean, megaCallbackId: String?, bitmap: Bitmap?, scanInfo: ScanInfo?, errorCode: String, errorMessage: String) {
        // For non-Mega callers a failure does nothing here, beyond any logging done earlier in the
        // flow.
        if (isFromMega && !megaCallbackId.isNullOrEmpty()) {
            TLog.logw("divine_scan", TAG, "Mega callback failed: $errorMessage")
            // Failures send a null image URL, false and the error code, in the same shape as the
            // success dispatch in searchImage.
            PhotoCallbackRegistry.dispatchResult(megaCallbackId, bitmap, scanInfo, null, false, errorCode)
            if (context is Activity) {
                context.finish()
            }
        }
    }

    /**
     * 打开搜索结果页面，使用 Navn 导航
     */
    private fun navigateToSearchResult(baseUrl: String?, imageUrl: String, scanInfo: ScanInfo?, from: String, channelDetectToken: Int?) {
        // Query parameters are appended in this order: imageUrl, imageDateAdded from the scan
        // result, then captureType from the handler's intent and originPicPath from the scan hint.
        val builder = Uri.parse(baseUrl).buildUpon()
            .appendQueryParameter("imageUrl", imageUrl)
            .appendQueryParameter("imageDateAdded", scanInfo?.getResult())

        // 添加captureType参数
        val captureType = intent.getStringExtra("captureType")

        val intentToResult: Intent = Intent()

        // The forwarded Intent carries the entry name, the incoming schemeParams and the detect
        // token as a string, or null when no token was given.
        intentToResult.putExtra("from", from)
        intentToResult.putExtra("schemeParams", intent.getSerializableExtra("schemeParams"))
        intentToResult.putExtra("channelDetectToken", if (channelDetectToken != null) channelDetectToken.toString() else null)
        //添加originPicPath参数
        val originPicPath = scanInfo?.getHint()
        builder.appendQueryParameter("captureType", captureType)
            .appendQueryParameter("originPicPath", originPicPath)

        CameraCaptureLogger.logEnterImageSearch { mapOf("from" to from, "channelDetectToken" to channelDetectToken?.toString()) }
        Navn.from(context).to(builder.build(), intentToResult)
    }

    /**
     * 打开搜索结果页面
     */
    fun openSearchResult(queryRegion: String, imageUrl: String?) {
        // Query values are encoded before concatenation; a null imageUrl is sent as an empty value.
        val url = "http://newphotosearchresult.market.example/index.htm" + "?imageUrl=" + Uri.encode(imageUrl ?: "") + "&queryRegion=" + Uri.encode(queryRegion) + "&from=" + "auto_take"
        val intentToResult: Intent = Intent()
        // schemeParams comes from the Activity's own intent rather than the constructor intent,
        // and is left out when the context is not an Activity.
        if (context is Activity) {
            intentToResult.putExtra("schemeParams", context.getIntent().getSerializableExtra("schemeParams"))
        }
        // Unlike the other two entry points, this one routes through NavRouter instead of Navn.
        NavRouter.create(context).navigateWithIntent(Uri.parse(url), intentToResult)
    }

    fun openHistorySearch(imageUrl: String) {
        var baseUrl = "http://newphotosearchresult.market.example/index.htm"
        // A missing captureType becomes an empty string, which leaves the base URL unchanged but
        // is still forwarded as the capture_type extra.
        val captureType = intent.getStringExtra("captureType") ?: ""
        if (captureType.isNotEmpty()) {
            // The value is concatenated without encoding; imageUrl and from=history are then
            // appended after it by the builder.
            baseUrl += "?captureType=$captureType"
        }
        val intentToResult: Intent = Intent()
        intentToResult.putExtra("capture_type", captureType)
        val params = intent.getSerializableExtra("schemeParams")
        // Only an InteractionModel is forwarded; any other serializable value becomes a null
        // extra.
        intentToResult.putExtra("schemeParams", params as? InteractionModel)
        val builder = Uri.parse(baseUrl).buildUpon().appendQueryParameter("imageUrl", imageUrl).appendQueryParameter("from", "history")
        Navn.from(context).to(builder.build(), intentToResult)
    }
}
