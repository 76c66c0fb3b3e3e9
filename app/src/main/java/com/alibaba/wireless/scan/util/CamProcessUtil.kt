/*
 * Holds the scan feature's helper functions for auto-recognition settings, album image loading and
 * path lookup, bitmap size limits, and permission checks. Bitmap limits come from the remote
 * "imageSearchBitmapSize" key, read in megabytes through parseBitmapSizeLimit, so compressBitmap
 * and scaleBitmapToLimit share one limit. loadImage hands success and failure to listener objects
 * wrapping the lambda; the static notifyBitmapLoaded and reportLoadFailure call it with either a
 * bitmap or a failure event. parseImageInfo relies on resolveImagePath, and checkContentUrl only
 * logs missing or unreadable images without returning a result.
 */
package com.alibaba.wireless.scan.util

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

import androidx.annotation.RequiresApi

import com.ali.alihadeviceevaluator.e
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.launch.developer.service.DebugFloatIconService
import com.alibaba.wireless.launcher.biz.SimulatorConfig
import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.alibaba.wireless.scan.kernel.ProcessAlbumImageLambda
import com.alibaba.wireless.scan.view.ActivityBridge
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.ToastUtils
import com.taobao.orange.OrangeConfig
import com.taobao.tao.log.TLog

import app.permission.PermissionRequester
import compat.ResolverQuery
import cleanup.CloseUtils
import logging.GlobalFlags
import scan.result.ScanInfo
import com.alibaba.wireless.plugin.util.NetWork
import support.PrefsStore as SpUtil

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.sqrt

import imageevent.BitmapLoadEvent
import imageevent.LocalLoadFailEvent
import imageloader.ImageLoader2

object CamProcessUtil {

  /**
   * Passes the simulator content from SimulatorConfig as the "simulatorContent" extra and starts
   * the service through the bridge rather than through the context.
   */
  internal fun startDebugFloatService(context: Context, navigator: ActivityBridge) {
    val intent = Intent(context, DebugFloatIconService::class.java)
    intent.putExtra("simulatorContent", SimulatorConfig.getInstance().simulatorContent)
    navigator.startSystemService(intent)
  }

  /**
   * Feeds isAutoRecognizeEnabled, which turns auto recognition off on low-end devices whatever
   * value is stored.
   */
  fun isLowEndDevice(): Boolean {
    val ali_ha_level = e.a()
    // Level 2 from the device evaluator counts as low end, as does a single-core phone with under 800 MB of RAM.
    val isLowEnd1: Boolean = ali_ha_level == 2
    return (isLowEnd1 || NetWork.isLowEndPhone())
  }

  /**
   * 是否自动识别
   */
  fun isAutoRecognizeEnabled(): Boolean {
    // The device check wins over the stored preference, so setAutoRecognizeEnabled(true) has no
    // effect on a low-end device.
    if (isLowEndDevice()) {
      return false
    }
    val autoRecognize: Any? =
        SpUtil.get(
            AppUtil.getApplication(),
            "AUTO_RECOGNIZE_STATE",
            true
        )
    // A null stored value counts as enabled, matching the default of true passed to the read.
    return autoRecognize == null || autoRecognize as Boolean
  }

  /**
   * 自动识别开关值 改变
   */
  fun setAutoRecognizeEnabled(enabled: Boolean) {
    // Writes the same "AUTO_RECOGNIZE_STATE" key that isAutoRecognizeEnabled reads.
    SpUtil.put(
        AppUtil.getApplication(),
        "AUTO_RECOGNIZE_STATE",
        enabled
    )
  }

  // 如果图片的宽*高*4 超过阈值 则先返回false
    fun isImageWithinLimit(path: String): Boolean {
    // 单位是byte
        val megaByteLimit: Long = 100 * 1024 * 1024 //100MB

        val file = File(path)
        // A missing path is treated as over the limit.
        if (!file.exists()) return false

        // 如果文件大小超过限制，返回false
        if (file.length() > megaByteLimit) {
            return false
        }

        // 获取图片的宽高，但不将整个图片加载到内存中
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in; no pixel memory
        // is allocated.
        BitmapFactory.decodeFile(path, options)

        // 图片像素总数量 * 4(每个像素ARGB 4个字节)
        val pixels = options.outWidth * options.outHeight * 4L
        // Example: a 6000 x 5000 image needs 120,000,000 bytes at 4 bytes per pixel, above the
        // 104,857,600-byte limit, so the result is false.
        return pixels <= megaByteLimit
    }

  fun loadImage(imagePath: String, onLoaded: ProcessAlbumImageLambda) {
        val megaByteLimit: Long = 100 * 1024 * 1024 //100MB
    // 宽*高*4 超过阈值时提示
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)
        // Loading continues past the toast; the oversized image is still fetched, capped at screen
        // size below.
        if (options.outWidth * options.outHeight * 4L > megaByteLimit) {
            ToastUtils.showToast(0, "图片过大，正在加载", true)
        }

        val width: Int = DensityUtil2.getScreenWidth()
        val height: Int = DensityUtil2.getScreenHeight()
        val builder = ImageLoader2.instance().load(imagePath)
        // Caps decoding at the screen's width and height, which bounds the decoded bitmap for
        // large album images.
        builder.limitSize(width, height, null)
        builder.applyDefaultOptions()
        // Success and failure each go to their own listener object, both wrapping the same
        // onLoaded lambda.
        val callbackListener = ScanCallbackListener(onLoaded)
        builder.successListener = callbackListener
        val taggedScanListener = TaggedScanListener(imagePath, onLoaded)
        builder.failListener = taggedScanListener
        builder.fetch()
  }

  @JvmStatic
  fun notifyBitmapLoaded(
      onLoaded: ProcessAlbumImageLambda,
      event: BitmapLoadEvent
  ): Boolean {
    // Passes the decoded bitmap with a null failure event, the success shape of the lambda's two
    // arguments.
    val bitmap = event.drawable.bitmap
    onLoaded.invoke(bitmap, null)
    return true
  }

  @JvmStatic
  fun reportLoadFailure(
      imagePath: String,
      onLoaded: ProcessAlbumImageLambda,
      event: LocalLoadFailEvent
  ): Boolean {
    val result = event.resultCode
    val httpCode = event.httpCode
    val httpMessage = event.httpMessage
    TLog.loge(
        "divine_scan",
        "CamProcessUtil",
        "Phenix load failed - resultCode: $result, httpCode: $httpCode, httpMessage: $httpMessage, imagePath: $imagePath"
    )
    // Failure reaches the caller as a null bitmap plus the event, after the result and HTTP codes
    // are logged with the path.
    onLoaded.invoke(null, event)
    return true
  }

  /**
   * Returns the size in bytes as a decimal string, or null for a null or empty path, a missing
   * file, or any exception.
   */
  fun calculateFileSize(filePath: String?): String? {
    if (TextUtils.isEmpty(filePath)) {
      return null
    }
    return try {
      val file = File(filePath)
      if (file.exists()) {
        file.length().toString()
      } else {
        null
      }
    } catch (e: Exception) {
      TLog.loge(
          "divine_scan",
          "CamProcessUtil",
          "calculateFileSize:Failed to calculate file size: " + e.message
      )
      // Failures are reported twice, once to TLog and once as a structured event carrying the path
      // and message.
      CameraCaptureLogger.logMegaError("calculateFileSize") {
        putParam(filePath, "filePath")
        putParam(e.message ?: "Unknown error", "message")
      }
      null
    }
  }

  /**
   * Reads the file path and DATE_ADDED column for a media URI. A non-null ScanInfo always comes
   * back; when the query fails or finds no row, its source and result stay unset.
   */
  fun getActualImagePath(context: Context, uri: Uri): ScanInfo? {
    val sas = ScanInfo()
    val projection =
        arrayOf<String?>(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED)
    // Any exception from the query or cursor reads is caught and logged, leaving whichever fields
    // were already set.
    try {
      ResolverQuery.query(
          context.getContentResolver(),
          uri,
          projection,
          null,
          null,
          null
      ).use { cursor ->
        if (cursor != null && cursor.moveToFirst()) {
          val dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
          val dateAddedIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)

          // 获取图片 文件路径
          val actualImagePath = cursor.getString(dataIndex)

          // 获取图片添加时间
          val lastModifiedTime = cursor.getString(dateAddedIndex)
          sas.source = actualImagePath
          // The result field carries the added-time string, not a scan result.
          sas.result = lastModifiedTime
        }
      }
    } catch (e: Exception) {
      Log.e("SystemAlbumDataSelect", "getActualImagePath error")
    }
    return sas
  }

  fun hasMediaPermission(context: Context): Boolean {
    return PermissionRequester.hasPermission(
        context.getApplicationContext(),
        mediaPermission
    )
  }

  /**
   * From API 33 (TIRAMISU) the check is READ_MEDIA_IMAGES; below it, WRITE_EXTERNAL_STORAGE.
   */
  val mediaPermission: String
    get() {
      val permission =
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) android.Manifest.permission.READ_MEDIA_IMAGES
          else android.Manifest.permission.WRITE_EXTERNAL_STORAGE
      return permission
    }

  /**
   * Same check as hasMediaPermission, but through the activity's application object.
   */
  fun hasActivityMediaPermission(act: AlibabaBaseLibActivity): Boolean {
    return PermissionRequester.hasPermission(
        act.getApplication(),
        mediaPermission
    )
  }

  /**
   * Downscales until the bitmap's byte count fits the configured limit, with at most five passes.
   * The input bitmap is never recycled, and null comes back when scaling runs out of memory.
   */
  fun compressBitmap(sourceBitmap: Bitmap?): Bitmap? {
    if (sourceBitmap == null) return null

    var compressedBitmap = sourceBitmap
    var currentSize = sourceBitmap.byteCount

    val orangeValueStr =
        OrangeConfig.getInstance().getConfig("image_search_base_config", "imageSearchBitmapSize", "40")

    // The config value is in megabytes; the default "40" gives 41,943,040 bytes.
    val sizeLimit: Long = parseBitmapSizeLimit(orangeValueStr) * 1024 * 1024


    if (currentSize <= sizeLimit) {
      return sourceBitmap
    }

    var attempts = 0
    val maxAttempts = 5

    while (currentSize > sizeLimit && attempts < maxAttempts) {
      // Bytes grow with width times height, so scaling each side by the square root of the ratio
      // targets the limit. Example: 4000 x 3000 ARGB is 48,000,000 bytes; factor
      // sqrt(41943040/48000000) ≈ 0.9348 gives 3739 x 2804, 41,936,624 bytes, done in one pass.
      val scaleFactor = sqrt(sizeLimit.toDouble() / currentSize)

      try {
        if (compressedBitmap != null) {
          val newBitmap = Bitmap.createScaledBitmap(
              compressedBitmap,
              (compressedBitmap.width * scaleFactor).toInt(),
              (compressedBitmap.height * scaleFactor).toInt(),
              true
          )

          // Only intermediate bitmaps made by an earlier pass are recycled; the caller's bitmap
          // and the one just created are kept.
          if (compressedBitmap != sourceBitmap && compressedBitmap != newBitmap) {
            compressedBitmap.recycle()
          }

          compressedBitmap = newBitmap
          currentSize = compressedBitmap!!.byteCount
        }
      } catch (e: OutOfMemoryError) {
        return null
      }
      attempts++
    }

    // After five passes the last result is returned even if still above the limit.
    return compressedBitmap
  }

  @Throws(IOException::class)
  fun saveBitmapAsJpeg(bitmap: Bitmap, path: String) {
    val file = File(path)
    // The stream is closed on success and on failure. If compress or flush throws, the exception
    // still propagates after the stream is closed.
    FileOutputStream(file).use { outputStream ->
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
      outputStream.flush()
    }
  }

  /**
   * Single-pass version of compressBitmap: it returns the input when within the limit, otherwise
   * one scaled copy, and never recycles the input.
   */
  fun scaleBitmapToLimit(bitmap: Bitmap?): Bitmap? {
    var bitmap = bitmap
    if (bitmap == null) {
      return null
    }

    val currentSize: Int = bitmap.getByteCount()

    val orangeValueStr =
        OrangeConfig.getInstance().getConfig("image_search_base_config", "imageSearchBitmapSize", "40")

    val sizeLimit: Long = parseBitmapSizeLimit(orangeValueStr) * 1024 * 1024
    if (currentSize <= sizeLimit) {
      return bitmap
    }

    // Width and height truncate toward zero, so the result lands at or just under the limit.
    val scaleFactor = sqrt(sizeLimit.toDouble() / currentSize)

    if (bitmap != null) {
      bitmap = Bitmap.createScaledBitmap(
          bitmap,
          (bitmap.getWidth() * scaleFactor).toInt(),
          (bitmap.getHeight() * scaleFactor).toInt(),
          true
      )
    }

    return bitmap
  }

  /**
   * Non-integer text, such as "abc" or "40.5", falls back to 40 megabytes.
   */
  fun parseBitmapSizeLimit(sizeLimitConfig: String): Long {
    var sizeLimit: Long = 40
    try {
      sizeLimit = sizeLimitConfig.toInt().toLong()
    } catch (_: NumberFormatException) {
    }
    return sizeLimit
  }

  /**
   * Expects a JSON array whose first element is an object with pathOrUri, contentUri and
   * lastModifiedTime. Null comes back when the text is not such an array or when any step throws.
   */
  fun parseImageInfo(imageInfoJson: String?): ScanInfo? {
    var imageInfo: ScanInfo? = null
    try {
      val resultArray: JSONArray? = JSON.parse(imageInfoJson) as? JSONArray

      // An empty array or a non-object first element leaves imageInfo null without an exception.
      if (resultArray != null && !resultArray.isEmpty() && resultArray.get(0) is JSONObject) {
        val jsonObject = resultArray.get(0) as JSONObject

        val imagePath = resolveImagePath(jsonObject)

        // A missing lastModifiedTime gives null here, and the toInt call below then throws into
        // the catch, so null is returned.
        val lastModifiedTime = jsonObject.getInteger("lastModifiedTime")

        imageInfo = ScanInfo()

        imageInfo.source = imagePath
        imageInfo.result = lastModifiedTime.toInt().toString()
        // The code field keeps the whole first object as JSON text, not just the resolved path.
        imageInfo.code = jsonObject.toString()

      }
    } catch (e: Exception) {
      // Parse failures print a stack trace only on debuggable builds; otherwise they are
      // swallowed.
      if (GlobalFlags.isDebuggable()) {
        e.printStackTrace()
      }
    }
    return imageInfo
  }

  // 处理图片路径 contentUri优先, 其次文件名
  fun resolveImagePath(jsonObject: JSONObject): String {
    // Example: {"contentUri":"null","pathOrUri":"/sdcard/a.jpg"} returns "/sdcard/a.jpg"; when
    // both are empty, the result is "".
    val pathOrUri = jsonObject.getString("pathOrUri")
    val contentUri = jsonObject.getString("contentUri")

    // Content URIs take precedence over paths. The literal string "null" is rejected as well as
    // the empty string. A missing contentUri falls through to the path; a missing pathOrUri then
    // makes isNotEmpty throw.
    if (!contentUri.isNullOrEmpty() && !TextUtils.equals(contentUri, "null")) return contentUri

    if (pathOrUri.isNotEmpty() && !TextUtils.equals(pathOrUri, "null")) return pathOrUri

    return ""
  }

  // 检查图片 url 是否存在且可读
  // mediaData 埋点需要
  fun checkContentUrl(context: Context, url: String?, mediaData: String) {
    // Only logs through CameraCaptureLogger and TLog; nothing is returned or thrown, and a null or
    // empty url is ignored.
    if (url.isNullOrEmpty()) return
    if (url.startsWith("content://")) { // 处理 content:// URI
      val uri = Uri.parse(url)
      var exists = false
      val contentResolver = try {
        context.contentResolver
      } catch (e: Exception) {
        null
      }
      if (contentResolver != null) {
        var cursor: Cursor? = null
        // The URI counts as existing only when the query returns at least one row; a null cursor
        // or any query exception counts as missing.
        exists = try {
          cursor = ResolverQuery.query(
            contentResolver,
            uri,
            arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID),
            null,
            null,
            null
          )
          cursor!!.count > 0
        } catch (e: Exception) {
          Log.w("DocumentFile", "Failed query: $e")
          false
        } finally {
          // The cursor is closed in finally, whether or not the query succeeded.
          CloseUtils.closeQuietly(cursor)
        }
      } else {
        // Fallback check: opening the URI read-only counts as existing, and any exception counts
        // as missing.
        exists = try {
          context.contentResolver.openFileDescriptor(uri, "r")?.close()
          true
        } catch (e: Exception) {
          false
        }
      }
      if (!exists) {
        CameraCaptureLogger.logImageBitmapFileNotExists {
          putParam(
            url,
            "url"
          )
          putParam(mediaData, "mediaData")
          putParam("0", "fileSize")
          putParam(Build.VERSION.SDK_INT.toString(), "sdkInt")
          putParam("content", "uriType")
        }
        TLog.loge("divine_scan", "ScanKernel", ("processAlbumImage.invoke error: content uri not exists: " + url + ", SDK: " + Build.VERSION.SDK_INT))
      }
    } else {
      val file = File(url)
      if (!file.exists()) {
        CameraCaptureLogger.logImageBitmapFileNotExists {
          putParam(
            url,
            "url"
          )
          putParam(mediaData, "mediaData")
          putParam("0", "fileSize")
          putParam(Build.VERSION.SDK_INT.toString(), "sdkInt")
          putParam("file", "uriType")
        }
        TLog.loge("divine_scan", "ScanKernel", ("processAlbumImage.invoke error: file not exists: " + url + ", SDK: " + Build.VERSION.SDK_INT))
      }
      // File.canRead is false for a missing file, so a missing file is logged as both not existing
      // and not readable.
      if (!file.canRead()) {
        CameraCaptureLogger.logImageBitmapFileNotReadable {
          putParam(
            url,
            "url"
          )
          putParam(mediaData, "mediaData")
          putParam(file.length().toString(), "fileSize")
          putParam(Build.VERSION.SDK_INT.toString(), "sdkInt")
          putParam("file", "uriType")
        }
        TLog.loge("divine_scan", "ScanKernel", ("processAlbumImage.invoke error: file can not read: " + url + ", SDK: " + Build.VERSION.SDK_INT))
      }
    }
  }

  /**
   * Returns a path under files/photohub named IMG_yyyyMMdd_HHmmss.jpg, or "" when the directory
   * cannot be created. Names are to the second, so two calls within one second give the same path.
   */
  fun createImageFilePath(context: Context): String {
    val directory = File(context.filesDir.toString() + "/photohub")
    if (!directory.exists()) {
      val mkdirs = directory.mkdirs()
      if (!mkdirs) {
        return ""
      }
    }

    val formatter = SimpleDateFormat("yyyyMMdd_HHmmss")
    val timestamp = formatter.format(Date())
    return directory.path + File.separator + "IMG_" + timestamp + ".jpg"
  }

  @RequiresApi(api = Build.VERSION_CODES.M)
  fun hasOverlayPermission(): Boolean {
    var hasPermission = false
    try {
      // Settings.canDrawOverlays is called by reflection; any exception, including a missing
      // method, leaves the result false.
      val method = Settings::class.java.getDeclaredMethod("canDrawOverlays", Context::class.java)
      hasPermission = method.invoke(null, AppUtil.getApplication()) as Boolean
    } catch (e: Exception) {}
    return hasPermission
  }

  /**
   * Unlike the media checks, this passes the given context straight through instead of its
   * application.
   */
  fun hasCameraPermission(context: Context): Boolean {
    return PermissionRequester.hasPermission(
        context,
        android.Manifest.permission.CAMERA
    )
  }
}
