/*
 * Routes decoded scan results, history entries and image-search requests for a scan activity.
 * register reads the one-shot needResult flag from the launch intent and subscribes to EventBus;
 * in debuggable builds it also adds a receiver that injects a URL as a QR result. unregister
 * undoes both steps, so the two calls are meant to come in pairs. processMaResult either
 * broadcasts the text back to the caller and finishes the activity, or hands the result to
 * ScanResultNavigator. History in mode 0 goes through an EventBus event and CameraController; mode
 * 1 goes directly to image search.
 */
package com.alibaba.wireless.scan.controller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.text.TextUtils
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy
import com.alibaba.wireless.scan.common.MaType
import com.alibaba.wireless.scan.model.MaResult
import com.alibaba.wireless.scan.model.ScanResultWrapper
import com.alibaba.wireless.scan.navigation.ImageSearchHandler
import com.alibaba.wireless.scan.navigation.ScanResultNavigator
import com.alibaba.wireless.scan.view.ActivityBridge
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtils
import com.taobao.tao.log.TLog
import scan.camera.ConfigProvider
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.HistoryScanEvent
import logging.GlobalFlags
import scan.capture.DecodeOutcome
import scan.result.ScanInfo

/**
 * 扫码结果处理器
 * 负责处理各种扫码结果的分发和处理
 */
class ScanResultProcessor(
    context: Context,
    // Dependencies
    private val navigator: ActivityBridge,
    private val navigation: ScanResultNavigator,
    private val imageSearcher: ImageSearchHandler,
    private val searchDispatcher: CameraController,
    private val scanTypeProvider: ConfigProvider
) {

    /**
     * Cleared after the first result is broadcast, so any later result in the same launch goes to
     * navigation instead.
     */
    private var needResult = false
    private val logTag = "ScanResultProcessor"

    private fun showQrRecognitionFailed() {
        ToastUtils.showToastSafe(0, "无法识别到二维码", true)
    }

    private fun showImageRecognitionFailed() {
        ToastUtils.showToastSafe(0, "无法识别图片", true)
    }

    private fun showPhotoFailed() {
        ToastUtils.showToastSafe(0, "拍照失败，请重试", true)
    }
    
    /**
     * 注册扫描结果处理
     */
    fun register(intent: Intent) {
        needResult = intent.getBooleanExtra("needResult", false)
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        
        // The receiver exists only in debuggable builds; unregister checks the same flag, so
        // adding and removing it stay matched.
        if (GlobalFlags.isDebuggable()) {
            // 注册Weex URL广播接收器
            val intentFilter = IntentFilter("com.alibaba.wireless.scancode.LAUNCHURL")
            navigator.registerSystemReceiver(weexUrlReceiver, intentFilter)
        }
    }
    
    /**
     * 注销扫描结果处理
     */
    fun unregister() {
        if (GlobalFlags.isDebuggable()) {
            navigator.unregisterSystemReceiver(weexUrlReceiver)
        }
        // 取消注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    
    /**
     * 处理扫描结果
     */
    fun processScanResult(result: ScanResultWrapper?) {
        // 简单的 null 检查和属性访问
        val scanResults = result?.scanResults
        // Only the first decode outcome is used. A preview outcome wraps its MaResult one level
        // deeper than an album outcome. A null wrapper, an empty list or any other outcome type is
        // ignored without feedback.
        val firstResult = scanResults?.firstOrNull()
        val maResult = when (firstResult) {
            is DecodeOutcome.PreviewOutcome -> firstResult.result.maResult
            is DecodeOutcome.AlbumOutcome -> firstResult.result
            else -> null
        }
        
        maResult?.let { processMaResult(it) }
    }
    
    /**
     * 处理码结果
     */
    fun processMaResult(result: MaResult) {
        TLog.logi("divine_scan", logTag, "processMaResult")
        val resultText = result.text
        var handled = false
        
        // 检查是否需要结果回调
        if (needResult) {
            // The flag is cleared before broadcasting, so only one result per launch is returned
            // to the caller.
            needResult = false
            val intent = Intent("com.alibaba.wireless.scancode.RESULT")
            intent.putExtra("qrCode", resultText)
            // The text travels under the "qrCode" extra, and the activity is finished right after.
            IntentPackageAdapter.sendBroadcast(AppUtil.getApplication(), intent)
            handled = true
        }
        
        if (handled) {
            navigator.finishActivity()
        } else {
            // 交给导航处理扫描结果
            navigation.handleScanResult(result)
        }
    }
    
    /**
     * 搜索图片
     */
    fun searchImage(bitmap: Bitmap?, scanInfo: ScanInfo?, from: String, source: String?, flag: Boolean, extra: String?, code: Int?) {
        // Pure delegation: all search logic lives in ImageSearchHandler.
        imageSearcher.searchImage(bitmap, scanInfo, from, source, flag, extra, code)
    }
    
    /**
     * 按区域搜索
     */
    fun searchByRegion(queryRegion: String, imagePath: String?) {
        imageSearcher.openSearchResult(queryRegion, imagePath)
    }
    
    /**
     * 显示拍照失败
     */
    fun postPhotoFailed() {
        // The toast is posted to the main handler, so these methods can be called off the main
        // thread.
        Handler_.getMainHandler().post {
            showPhotoFailed()
        }
    }
    
    /**
     * 显示二维码识别失败
     */
    fun postQrRecognitionFailed() {
        Handler_.getMainHandler().post {
            showQrRecognitionFailed()
        }
    }

    fun postImageRecognitionFailed() {
        Handler_.getMainHandler().post {
            showImageRecognitionFailed()
        }
    }

    /**
     * 处理历史图片数据
     */
    fun handleHistoryPic(url: String) {
        TLog.logi("divine_scan", logTag, "handleHistoryPicData... url:$url")
        // 0 = QR: treat url as QR scan history
        // 1 = Image: search by image
        when (scanTypeProvider.getMode()) {
            // The QR history entry is not processed here; the posted event reaches onEvent on the
            // main thread while this object is registered.
            0 -> {
                TLog.logi("divine_scan", logTag, "Handling QR scan history: $url")
                // 二维码：仅发布事件，由主线程消费者（onEvent）处理
                EventBus.getDefault().post(HistoryScanEvent(url))
            }
            1 -> {
                // 图片：走图片搜索
                imageSearcher.openHistorySearch(url)
            }
        }
    }

    /**
     * Weex URL广播接收器
     */
    private val weexUrlReceiver = object : BroadcastReceiver() {
        // A non-empty navUrl is wrapped as a QR MaResult, so it follows the same needResult or
        // navigation path as a real scan.
        override fun onReceive(context: Context, intent: Intent) {
            val navUrl = intent.getStringExtra("navUrl")
            if (!TextUtils.isEmpty(navUrl)) {
                val maResult = MaResult(MaType.QR, navUrl)
                processMaResult(maResult)
            } else {
                ToastUtils.showToastSafe(0, "weex url 空", false)
            }
        }
    }
    
    /**
     * EventBus历史记录事件处理
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: HistoryScanEvent?) {
        // A null event, a null URL or an empty URL is ignored.
        event?.url?.takeIf { it.isNotEmpty() }?.let { url ->
            // 类型校验：如果图片链接不规范或者有问题，提示无法识别到二维码
            val uploadType = ImageHandleStrategy.resolveInputType(url)
            // An input type of "upload" is treated as an invalid link; the return exits onEvent
            // itself, because let is inline.
            if ("upload" == uploadType) {
                // url 非法
                showQrRecognitionFailed()
                return
            }
            val scanInfo = ScanInfo(url)
            
            // The mode is read again here rather than carried in the event.
            searchDispatcher.processAlbumImage(scanInfo, scanTypeProvider.getMode())
        }
    }
    
    /**
     * 检查并读取needResult
     */
    fun readNeedResult(intent: Intent?) {
        // A null intent keeps the current value; unlike register, this method leaves the
        // subscriptions untouched.
        if (intent != null) {
            needResult = intent.getBooleanExtra("needResult", false)
        }
    }
}
