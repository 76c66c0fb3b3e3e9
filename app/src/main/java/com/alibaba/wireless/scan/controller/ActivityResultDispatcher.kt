/*
 * Turns activity results into album processing, permission follow-ups, finishing the activity or
 * log entries, and launches the system album picker whose result comes back here. dispatch first
 * drops every non-OK result except request 0 with result 1, then branches on the request code.
 * Both album branches build a ScanInfo and pass it to cameraManager.processAlbumImage with the
 * mode read from configProvider at that moment. pushSystemAlbumPage starts the picker with request
 * code 1009, so its result lands in the 1009 branch of dispatch.
 */
package com.alibaba.wireless.scan.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import com.alibaba.wireless.R
import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.alibaba.wireless.scan.util.CamProcessUtil
import com.alibaba.wireless.scan.view.ActivityBridge
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.ToastUtils
import com.taobao.tao.log.TLog
import scan.camera.ConfigProvider
import scan.result.ScanInfo

/**
 * The class holds no mutable state of its own, so its two methods can be called in any order.
 */
class ActivityResultDispatcher(
        val navigator: ActivityBridge,
        val permissionHandler: PermissionManager,
        val cameraManager: CameraController,
        val configProvider: ConfigProvider,
        val context: Context)
{

    /**
     * Any result other than RESULT_OK is only logged, except result code 1 for request code 0,
     * which finishes the activity.
     */
    fun dispatch(requestCode: Int, resultCode: Int, data: Intent?)
    {
        val logger = CameraCaptureLogger
        // For example, request 2453 with RESULT_CANCELED is logged and returns here, while request
        // 0 with result 1 falls through to the when.
        if (resultCode != Activity.RESULT_OK && !(requestCode == 0 && resultCode == 1))
        {
            logger.logActivityResultCancelled {
                putParam(requestCode, "requestCode")
                putParam(resultCode, "resultCode")
            }
            return
        }
        when (requestCode)
        {
            // A RESULT_OK for request 0 also reaches this branch but does nothing.
            0 ->
            {
                // Result code 1 for this request passes the check above and finishes the
                // activity here.
                if (resultCode == 1)
                {
                    navigator.finishActivity()
                }
            }
            // result of the album media browser
            2453 ->
            {
                // A null intent and an intent without extras both give null here and end in the
                // bundle-null log.
                val bundle: Bundle? = data?.extras
                if (bundle != null)
                {
                    // A missing MEDIA_LIST yields null, which is still handed to the parser, and
                    // on a parse failure the list is logged as the text "null".
                    val mediaListStr = bundle.getString("MEDIA_LIST")
                    val scanInfo = CamProcessUtil.parseImageInfo(mediaListStr)
                    if (scanInfo == null)
                    {
                        logger.logAlbumMediaParseFailed {
                            putParam(mediaListStr ?: "null", "mediaList")
                        }
                    }
                    // A parsed ScanInfo whose source is null or empty is dropped without any log.
                    if (scanInfo != null && !TextUtils.isEmpty(scanInfo.source))
                    {
                        cameraManager.processAlbumImage(scanInfo, configProvider.getMode())
                    }
                } else
                {
                    logger.logAlbumMediaBrowserBundleNull()
                }
            }
            // result of the system album picker
            1009 ->
            {
                // The closing transition is set before the URI is checked, so it runs even when no
                // data came back.
                navigator.overridePendingTransition(R.anim.album_relate_slide_stay, R.anim.album_relate_slide_down)
                val dataUri: Uri? = data?.data
                if (dataUri != null)
                {
                    val scanInfo = ScanInfo()
                    // The source is the URI string itself, not a resolved file path.
                    scanInfo.source = dataUri.toString()
                    // A URI whose string reads "null" is logged as an invalid path instead of
                    // being processed.
                    if (!TextUtils.isEmpty(scanInfo.source) && !TextUtils.equals(scanInfo.source, "null"))
                    {
                        cameraManager.processAlbumImage(scanInfo, configProvider.getMode())
                    } else
                    {
                        logger.logAlbumPickerPathInvalid {
                            putParam(dataUri.toString(), "uri")
                            putParam(scanInfo.source ?: "null", "path")
                        }
                    }
                } else
                {
                    logger.logAlbumPickerUriNull()
                }
            }
            // back from the permission settings
            123 ->
            {
                // This only issues the request again; what happens on grant or denial is up to
                // permissionHandler.
                permissionHandler.requestCameraPermission()
            }
            // back from the overlay permission settings
            273 ->
            {
                // The activity finishes whether or not overlay permission was granted; the debug
                // float service starts only when it was.
                if (CamProcessUtil.hasOverlayPermission())
                {
                    CamProcessUtil.startDebugFloatService(context, navigator)
                }
                navigator.finishActivity()
            }
            else ->
            {
                logger.logActivityResultUnknownRequestCode {
                    putParam(requestCode, "requestCode")
                    putParam(resultCode, "resultCode")
                }
            }
        }

    }

    fun pushSystemAlbumPage()
    {
        // Without media permission this requests camera permission and returns without opening a
        // picker.
        if (!CamProcessUtil.hasMediaPermission(context))
        {
            permissionHandler.requestCameraPermission()
            return
        }

        var systemAlbumIntent = Intent(Intent.ACTION_PICK, null)
        systemAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        val resolvedActivities = navigator.packageManager().queryIntentActivities(
                systemAlbumIntent,
                0)
        // The intent is pinned to the first resolver whose package name contains "gallery"; with
        // packages a.photos and b.gallery in that order, b.gallery is chosen. With no match, the
        // intent stays unpinned.
        for (resolveInfo in resolvedActivities)
        {
            val packageAlias = resolveInfo.activityInfo.packageName
            TLog.logi(
                    "divine_scan",
                    "ActivityResultDispatcher",
                    "pushSystemAlbumPage...packageName: $packageAlias")
            // prefer a gallery app when one is installed
            if (packageAlias.contains("gallery"))
            {
                systemAlbumIntent.setPackage(packageAlias)
                break
            }
        }
        // Checking first means startActivityForResult is only called when some activity can handle
        // the intent.
        if (systemAlbumIntent.resolveActivity(navigator.packageManager()) != null)
        {
            navigator.startActivityForResult(systemAlbumIntent, 1009)
            navigator.overridePendingTransition(
                    R.anim.album_relate_slide_up,
                    R.anim.album_relate_slide_stay)
        } else
        {
            // The failure is reported three ways: a capture log entry, a DataTrack custom event
            // and a toast.
            CameraCaptureLogger.logAlbumSystemGalleryNoActivity {
                putParam("NoActivityFoundHandleIntent", "reason")
            }
            DataTrack.getInstance()
                    .customEvent("NoActivityFoundHandleIntent")
            ToastUtils.showToastSafe(
                    0,
                    "\u65e0\u6cd5\u6253\u5f00\u76f8\u518c\uff0c\u8bf7\u68c0\u67e5\u7cfb\u7edf\u8bbe\u7f6e",
                    true)
        }
    }
}
