/*
 * Runs on a worker executor and does one of two jobs, chosen by type, after casting its untyped
 * arguments to the types that job needs. For type 0 it uploads the captured image, builds the
 * media entry through the owning AliPhotoAbility and posts a success or error result. Any other
 * type creates a JSI context instead.
 */
package com.alibaba.wireless.scan.mega

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.alibaba.ability.result.ErrorResult
import com.alibaba.jsi.standard.JSContext
import com.alibaba.wireless.abilityidl.ability.AliPhotoSuccessResult
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.DispatchRunnable
import com.alibaba.wireless.privatedomain.publish.utils.PhotoUtil
import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.alibaba.wireless.util.Handler_
import com.taobao.message.kit.jsi.bean.JSICallback
import com.taobao.message.kit.jsi.manage.JSIManager
import com.taobao.tao.log.TLog
import scan.result.ScanInfo

class PhotoTask(
    private val type: Int,
    private val imagePath: String,
    private val target: Any?,
    private val payload: Any?,
    private val extra: Any?
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // These casts follow AliPhotoAbility's argument order: target is the ability,
                // payload the bitmap and extra the optional ScanInfo. Mismatched arguments throw
                // ClassCastException here, before the try.
                val ability = target as AliPhotoAbility
                val bitmap = payload as Bitmap
                val scanInfo = extra as ScanInfo?
                var cdnUrl: String? = null
                try {
                    val photo = PhotoUtil.uploadPhoto(imagePath, null)
                    // cdnUrl stays null when uploadPhoto returns null, so the entry then carries
                    // only the local path.
                    if (photo != null) {
                        cdnUrl = photo.imgUrl
                    }
                    val files = ability.buildMediaFiles(bitmap, scanInfo, imagePath, cdnUrl)
                    // Both branches post the same kind of success result. They differ only in the
                    // log line and in whether files.cdnUrl was filled.
                    if (!TextUtils.isEmpty(cdnUrl)) {
                        TLog.logi("divine_scan", "AliPhotoAbility", "Image uploaded successfully. CDN URL: $cdnUrl")
                        val result = AliPhotoSuccessResult().apply {
                            mediaFiles = listOf(files)
                        }
                        Handler_.getHandler().post(DispatchRunnable(3, ability, result))
                    } else {
                        TLog.logw("divine_scan", "AliPhotoAbility", "Image upload failed.")
                        // upload failed but callback returns success with localPath
                        val result = AliPhotoSuccessResult().apply {
                            mediaFiles = listOf(files)
                        }
                        Handler_.getHandler().post(DispatchRunnable(3, ability, result))
                    }
                } catch (e: Exception) {
                    TLog.loge("divine_scan", "AliPhotoAbility", "Exception during image upload.")
                    CameraCaptureLogger.logMegaError("uploadAndCallback") {
                        putParam("图片上传时发生异常: ${e.message}", "message")
                    }
                    ability.postErrorResult(ErrorResult("TAKE_PHOTO_ERROR", "图片上传时发生异常: ${e.message}"))
                }
            }
            else -> {
                // In this branch target must be a Context, extra the JSI callback and payload a
                // string map, and imagePath is passed through as the third argument.
                JSIManager.createNewContext(target as Context, "", imagePath, extra as JSICallback<JSContext>, payload as Map<String, String>)
            }
        }
    }
}
