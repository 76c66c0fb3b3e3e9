/*
 * Runs a camera-then-media permission sequence for an activity and reports each outcome to a
 * PermissionCallback. A request either reports a permission that is already held or launches
 * PermissionRequester with this object as its callback. A camera grant, whether already held or
 * newly given, chains into the media request. The two requested flags block a second launch while
 * one is outstanding, and pendingPermission remembers what is in flight so that a failure reported
 * with a null permission can still be routed.
 */
package com.alibaba.wireless.scan.controller

import android.Manifest
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.permission.AcePermissionRequestCallback
import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.alibaba.wireless.scan.util.CamProcessUtil
import app.permission.PermissionRequester

/**
 * 权限管理器
 * 负责相机和存储权限的管理
 */
class PermissionManager(
    private val activity: AlibabaBaseLibActivity,
    private val callback: PermissionCallback
) : AcePermissionRequestCallback {
    
    /**
     * Set to true from launch until a result callback or a launch exception; while true,
     * requestCameraPermission does nothing.
     */
    var cameraRequested = false
    var storageRequested = false
    /**
     * The permission string of the request in flight; onPermissionFail uses it when the library
     * passes null.
     */
    private var pendingPermission: String? = null
    
    /**
     * isFirst is true when the permission was already held and no dialog was shown, and false when
     * the user granted it through a request.
     */
    interface PermissionCallback {
        fun onCameraPermissionGranted(isFirst: Boolean)
        fun onCameraPermissionDenied()
        fun onStoragePermissionGranted(isFirst: Boolean)
        fun onStoragePermissionDenied()
    }
    
    /**
     * 检查并请求相关权限
     */
    fun checkPermissions() {
        // A missing media permission alone also starts at the camera step, because that step
        // chains into the storage request.
        if (!CamProcessUtil.hasCameraPermission(activity) || !CamProcessUtil.hasActivityMediaPermission(activity)) {
            requestCameraPermission()
        }
    }
    
    /**
     * 请求相机权限
     */
    fun requestCameraPermission() {
        if (!cameraRequested) {
            if (CamProcessUtil.hasCameraPermission(activity)) {
                // The permission is already held, so it is reported with isFirst true and the
                // sequence moves straight on to storage.
                callback.onCameraPermissionGranted(true)
                requestStoragePermission()
            } else {
                cameraRequested = true
                pendingPermission = Manifest.permission.CAMERA
                try {
                    PermissionRequester.request(activity, arrayOf(Manifest.permission.CAMERA))
                        .setRationale("为实现搜图、扫码、修改头像、客服聊天等场景下拍摄视频/照片、视频通话等功能，请您允许获取相机权限。")
                        .setCallback(this)
                        .start()
                } catch (e: Exception) {
                    // If the launch throws, the state is reset so a later call can retry; nothing
                    // is sent to the callback, and the error is only logged.
                    cameraRequested = false
                    pendingPermission = null
                    CameraCaptureLogger.logCameraPermissionDenied {
                        putParam(e.message, "error")
                        putParam(e.javaClass.simpleName, "exception")
                    }
                }
            }
        }
    }
    
    /**
     * 请求存储权限
     */
    fun requestStoragePermission() {
        // This check comes before the storageRequested guard, so an existing grant is reported
        // even while a request is outstanding.
        if (CamProcessUtil.hasActivityMediaPermission(activity)) {
            callback.onStoragePermissionGranted(true)
        } else if (!storageRequested) {
            if (CamProcessUtil.hasActivityMediaPermission(activity)) {
                callback.onStoragePermissionGranted(true)
            } else {
                storageRequested = true
                // The result callbacks match this value only against READ_MEDIA_IMAGES or
                // WRITE_EXTERNAL_STORAGE; any other string would fall through both when branches.
                pendingPermission = CamProcessUtil.mediaPermission
                try {
                    PermissionRequester.request(activity, arrayOf(CamProcessUtil.mediaPermission))
                        .setRationale("为了识别图片搜索商品，需要获取相册权限读取相册")
                        .setCallback(this)
                        .start()
                } catch (e: Exception) {
                    storageRequested = false
                    pendingPermission = null
                    CameraCaptureLogger.logAlbumPermissionDenied {
                        putParam(e.message, "error")
                        putParam(e.javaClass.simpleName, "exception")
                    }
                }
            }
        }
    }
    
    /**
     * 权限成功回调
     */
    override fun onPermissionSuccess(permission: String?) {
        // A permission that matches neither branch leaves every flag unchanged.
        when (permission) {
            Manifest.permission.CAMERA -> {
                cameraRequested = false
                pendingPermission = null
                callback.onCameraPermissionGranted(false)
                requestStoragePermission()
            }
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                storageRequested = false
                pendingPermission = null
                callback.onStoragePermissionGranted(false)
            }
        }
    }
    
    /**
     * 权限拒绝回调
     */
    override fun onPermissionFail(permission: String?) {
        // For example, with a camera request in flight and a null permission, target becomes
        // CAMERA and the camera denial path runs.
        val target = permission ?: pendingPermission
        when (target) {
            Manifest.permission.CAMERA -> {
                cameraRequested = false
                pendingPermission = null
                handleCameraDenied()
                return
            }
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                storageRequested = false
                pendingPermission = null
                handleStorageDenied()
                return
            }
        }
        // The target is unknown, so all request state is cleared and neither request stays
        // blocked; no callback is invoked.
        cameraRequested = false
        storageRequested = false
        pendingPermission = null
    }
    
    /**
     * 权限不再询问回调
     */
    override fun onPermissionDisable(permission: String?) {
        // A denial marked "don't ask again" goes through the same path; handleCameraDenied tells
        // the two cases apart with shouldShowRationale.
        onPermissionFail(permission)
    }
    
    /**
     * 处理相机权限被拒绝
     */
    private fun handleCameraDenied() {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        val message = "未取得您的相机使用权限。请在应用权限设置中打开权限。"
        // A plain denial is reported to the caller; a permanent denial points the user to the
        // settings dialog and the caller is not notified.
        if (PermissionRequester.shouldShowRationale(activity, permissions)) {
            callback.onCameraPermissionDenied()
        } else {
            PermissionRequester.showSettingsDialogWithOptions(activity, message, false, false)
        }
    }
    
    /**
     * 处理存储权限被拒绝
     */
    private fun handleStorageDenied() {
        val message = "未取得您的相册使用权限。请在应用权限设置中打开权限。"
        // Unlike a camera denial, a storage denial always shows the settings dialog and also
        // notifies the caller.
        PermissionRequester.showSettingsDialogWithOptions(activity, message, false, false)
        callback.onStoragePermissionDenied()
    }
}
