/*
 * Handles the result of an image load, getting either a bitmap or a failure event. On failure it
 * logs the Phenix result code, the url and the media data, then shows a toast on the UI thread. On
 * success it branches on the activity's mCurrentMode. Mode 0 decodes a code from the bitmap and
 * hands the result to the activity on the UI thread. Mode 1 fills in the image's resolved path and
 * starts a search tagged "album". UI work is posted with runOnUiThread, so the toasts and result
 * handling reach the UI thread whichever thread calls invoke.
 */
package com.alibaba.wireless.launch.ma

import android.graphics.Bitmap
import android.net.Uri
import com.alibaba.wireless.util.ToastUtil
import com.alipay.mobile.mascanengine.MultiMaScanResult
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl
import imageinfo.ImageInfoResolver
import com.taobao.phenix.intf.event.FailPhenixEvent
import kotlin.jvm.functions.Function2
import logging.Logger
import com.alibaba.wireless.launch.ma.log.CamLogger

class BitmapLoadCallback(
    private val url: String?,
    private val mediaData: String?,
    private val activity: CamActivity,
    private val imageInfo: ImageInfo?
) : Function2<Bitmap?, FailPhenixEvent?, Unit> {
    
    /**
     * A null bitmap counts as failure whatever the event holds. The event itself may also be null.
     */
    override fun invoke(first: Bitmap?, second: FailPhenixEvent?) {
        if (first == null) {
            handleImageLoadFail(second)
        } else {
            handleImageLoadSuccess(first)
        }
    }

    /**
     * 处理图片加载失败
     */
    private fun handleImageLoadFail(errorInfo: FailPhenixEvent?) {
        Logger.error("CamActivity", "Phenix load Bitmap failListener called: code=${errorInfo?.resultCode}, httpMsg=${errorInfo?.httpMessage}, url=$url")
        // With a null event, errorInfo?.resultCode is null, and Kotlin's toString on it yields the
        // text "null", so the map never holds a null code.
        val sendMap = mapOf(
            "url" to url,
            "PhenixCode" to (errorInfo?.resultCode.toString()),
            "mediaData" to mediaData)
        CamLogger.logImageBitmapPhenixLoadFailed("handleImageLoadFail", sendMap)
        activity.runOnUiThread {
            showImageNotRecognizedTip()
        }
    }

    /**
     * 处理图片加载成功
     */
    private fun handleImageLoadSuccess(bitmap: Bitmap) {
        // Any mode other than 0 or 1 matches no branch, so the loaded bitmap is dropped with no
        // tip shown.
        when (activity.mCurrentMode) {
            0 -> handleScanModeSuccess(bitmap)
            1 -> handleSearchModeSuccess(bitmap)
        }
    }

    /**
     * 处理二维码扫描模式的成功回调
     */
    private fun handleScanModeSuccess(bitmap: Bitmap) {
        // The engine returns one result or null. A hit is wrapped in a one-element array because
        // handleMaResult takes the multi-result type.
        val result = MaPictureEngineServiceImpl().process(bitmap)
        if (result != null) {
            val multiResult = MultiMaScanResult().apply {
                maScanResults = arrayOf(result)
            }
            activity.runOnUiThread {
                activity.handleMaResult(multiResult)
            }
        } else {
            activity.runOnUiThread {
                showQrNotFoundTip()
            }
        }
    }

    /**
     * 处理图片识别模式的成功回调
     */
    private fun handleSearchModeSuccess(bitmap: Bitmap) {
        // When imageInfo is null, no path is resolved and doSearch gets null. Otherwise the same
        // object is changed in place, with realPath set from the resolved path, or null if
        // resolution returns null.
        val finalImageInfo = imageInfo?.apply {
            val exifInfo = ImageInfoResolver.resolve(activity, Uri.parse(path))
            realPath = exifInfo?.path
        }
        activity.doSearch(
            bitmap, 
            finalImageInfo, 
            "album"
        )
    }

    companion object {
        /**
         * 显示未识别到图片的Toast提示
         */
        private fun showImageNotRecognizedTip() {
            ToastUtil.showToast("无法识别图片", true, 0)
        }

        /**
         * 显示未识别到二维码的Toast提示
         */
        private fun showQrNotFoundTip() {
            ToastUtil.showToast("无法识别到二维码", true, 0)
        }
    }
}
