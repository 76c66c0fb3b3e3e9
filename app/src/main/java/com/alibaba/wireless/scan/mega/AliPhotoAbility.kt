/*
 * Launches the in-app capture activity for an ability call and turns its outcome into a success or
 * error event for the caller. takeFromCamera stores the caller's callback and flags in fields.
 * launchCameraActivity then registers onPhotoResult in PhotoCallbackRegistry under an id and
 * starts the activity with that id, and the capture side reaches onPhotoResult through that
 * registry. onPhotoResult checks the result and either builds the media entry at once or hands the
 * upload to a PhotoTask on a background executor, which calls back into buildMediaFiles and
 * postErrorResult.
 */
package com.alibaba.wireless.scan.mega

import android.content.Intent
import android.graphics.Bitmap
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.wireless.abilityidl.ability.AbsAliPhotoAbility
import com.alibaba.wireless.abilityidl.ability.AliPhotoMediaFiles
import com.alibaba.wireless.abilityidl.ability.AliPhotoSuccessResult
import com.alibaba.wireless.abilityidl.ability.IAliPhotoCompeletedEvents
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.DispatchRunnable
import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.alibaba.wireless.scan.util.CamProcessUtil
import com.alibaba.wireless.scan.util.ScanImageUtil
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import com.taobao.tao.log.TLog
import autodetect.PltCamServiceHolder
import logging.TaskExecutor2
import scan.result.ScanInfo
import photoparams.TakeFromCameraParams

/**
 * AliPhotoAbility 实现类
 * 调用 Mega 相机拍照并返回图片路径
 */
class AliPhotoAbility : AbsAliPhotoAbility() {

    /**
     * These fields are read when the result arrives, not at launch, so they hold the settings of
     * the most recent takeFromCamera call.
     */
    internal var callback: IAliPhotoCompeletedEvents? = null
    internal var shouldUpload: Boolean = false
    internal var generateThumb: Boolean = false
    internal var callbackId: String? = null
    private var enableAutoDetect: Boolean = false

    override fun takeFromCamera(
        context: IAbilityContext,
        params: TakeFromCameraParams,
        callback: IAliPhotoCompeletedEvents
    ) {
        this.callback = callback
        this.shouldUpload = params.shouldUpload
        this.generateThumb = params.generateThumb

        this.enableAutoDetect = params.enableAutoDetect

        // Scan mode is chosen when tabType is "1", or when tabType and mode are both "0". For
        // example, tabType "0" with mode "1" opens photo mode.
        val isScanMode = (params.tabType == "0" && params.mode == "0") || params.tabType == "1"

        // In scan mode the intent gets tabType "0", and tabTypeMega carries the caller's tabType.
        // In photo mode tabType is left out and only tabTypeMega carries it.
        if (isScanMode) {
            launchCameraActivity(context, "scan", "0", params.tabType, enableAutoDetect)
        } else {
            launchCameraActivity(context, "photo", null, params.tabType, enableAutoDetect)
        }
    }

    private fun launchCameraActivity(
        env: IAbilityContext,
        mega: String,
        tabType: String?,
        tabTypeMega: String?,
        autoDetect: Boolean
    ) {
        // The id is this instance's hash code, so every launch from the same ability object reuses
        // one id, and registering again replaces the earlier registry entry.
        val id = this.hashCode().toString()
        this.callbackId = id
        
        val intent = Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            action = "android.alibaba.action.capture.lens"
            `package` = AppUtil.getApplication().packageName
            putExtra("capture_type", 0)
            putExtra("mega", mega)
            putExtra("callbackId", id)
            putExtra("enableAutoDetect", autoDetect)
            if (tabType != null) {
                putExtra("tabType", tabType)
            }
            if (tabTypeMega != null) {
                putExtra("tabTypeMega", tabTypeMega)
            }
        }
        
        // The handler is registered before the activity starts, so that a result dispatched under
        // this id can find it.
        PhotoCallbackRegistry.register(id) { bitmap, scanInfo, imagePath, success, message ->
            onPhotoResult(bitmap, scanInfo, imagePath, success, message)
        }
        
        // If the ability context has no Android context, the activity is not started, but the
        // callback stays registered and pre-creation still runs.
        env.getAbilityEnv().getContext()?.let { 
            IntentPackageAdapter.startActivity(it, intent)
        }
        PltCamServiceHolder.getService().preCreateTask()
    }

    private fun onPhotoResult(bitmap: Bitmap?, scanInfo: ScanInfo?, imagePath: String?, success: Boolean, message: String?) {
        TLog.logi("divine_scan", "AliPhotoAbility", "onPhotoResult: success=$success, imagePath=$imagePath, shouldUpload=$shouldUpload")
        
        val logger = CameraCaptureLogger
        
        // The checks run in order: a reported failure wins over everything, then a missing bitmap,
        // then a missing path. Passing all three lets the else branch treat bitmap and imagePath
        // as non-null.
        when {
            !success -> {
                // Known messages map to fixed codes, and anything else, including null, becomes
                // UNKNOWN_ERROR. For example, "noPermission" yields NO_PERMISSION and keeps the
                // message as the error text.
                val errorCode = when (message) {
                    "userCanceled" -> "USER_CANCELED"
                    "cameraOpenFailed" -> "CAMERA_OPEN_FAILED"
                    "noPermission" -> "NO_PERMISSION"
                    else -> "UNKNOWN_ERROR"
                }
                logger.logMegaError("onPhotoResult") {
                    putParam(message ?: "Unknown error", "message")
                }
                postErrorResult(ErrorResult(errorCode, message ?: "相机操作失败"))
            }

            bitmap == null -> {
                logger.logMegaError("onPhotoResult") {
                    putParam("bitmap is null", "message")
                }
                postErrorResult(ErrorResult("TAKE_PHOTO_ERROR", "bitmap is null"))
            }

            imagePath.isNullOrEmpty() -> {
                logger.logMegaError("onPhotoResult") {
                    putParam("imagePath is null or empty", "message")
                }
                postErrorResult(ErrorResult("TAKE_PHOTO_ERROR", "imagePath is null or empty"))
            }

            else -> {
                TLog.logi("divine_scan", "AliPhotoAbility", "All checks passed. Proceeding with the result.")
                // The upload runs on TaskExecutor2's executor, and PhotoTask type 0 posts the
                // final result itself.
                if (shouldUpload) {
                    TaskExecutor2.executor().submit(PhotoTask(0, imagePath, this, bitmap, scanInfo))
                } else {
                    val files = buildMediaFiles(bitmap, scanInfo, imagePath, null)
                    val result = AliPhotoSuccessResult().apply {
                        mediaFiles = listOf(files)
                    }
                    // Without an upload, the result is posted through Handler_ straight away and
                    // carries no cdnUrl.
                    Handler_.getHandler().post(DispatchRunnable(3, this, result))
                }
            }
        }
    }

    fun buildMediaFiles(
        bitmap: Bitmap,
        scanInfo: ScanInfo?,
        imagePath: String?,
        cdnUrl: String?
    ): AliPhotoMediaFiles {
        return AliPhotoMediaFiles().apply {
            // The path falls back to scanInfo's source and then its hint, and size is computed
            // from whichever path was chosen.
            localPath = imagePath ?: scanInfo?.source ?: scanInfo?.hint ?: ""
            // The Base64 thumbnail is made only when the caller asked for one; otherwise
            // thumbBase64 is left unset.
            if (generateThumb) {
                thumbBase64 = ScanImageUtil.compressToBase64(bitmap)
            }
            width = bitmap.width.toString()
            height = bitmap.height.toString()
            mediaType = "image"
            size = CamProcessUtil.calculateFileSize(localPath)
            this.cdnUrl = cdnUrl
        }
    }

    /**
     * Error results go through the same Handler_ post as successes. PhotoTask also uses this
     * method for upload exceptions.
     */
    fun postErrorResult(result: ErrorResult) {
        Handler_.getHandler().post(DispatchRunnable(4, this, result))
    }
}
