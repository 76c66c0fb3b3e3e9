/*
 * Prepares images for camera and album image search by checking permissions, deciding whether
 * auto-detection may run, shrinking bitmaps to a byte budget, decoding album files at reduced
 * size, and pulling a path and date from a MediaStore row or a JSON media list. The object keeps
 * no fields. The only persisted state is the auto-recognize flag in shared preferences. Both
 * in-memory compressors read their byte budget from OrangeConfig on every call. The path decoder
 * relies on calculateInSampleSize, and the JSON parser relies on getPathOrContentUri.
 */
package com.alibaba.wireless.launch.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils

import com.ali.alihadeviceevaluator.AliHardware
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.comp.QContentResolver
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.divine_imagesearch.util.AutoDetectAB
import com.alibaba.wireless.launch.ma.LocalImageInfo
import com.alibaba.wireless.permission.PermissionHelper
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.ToastUtil
import com.taobao.orange.OrangeConfig
import com.taobao.phenix.intf.Phenix
import com.taobao.phenix.intf.event.FailPhenixEvent

import java.io.File

object CamProcessUtil {
    
    // 获取系统相册读取权限
    fun getImagePermission(): String {
        // Android 13 (API 33) and above use the media-images permission, and older releases fall
        // back to the storage permission.
        if (Build.VERSION.SDK_INT >= 33) {
            //android 13
            return Manifest.permission.READ_MEDIA_IMAGES
        }
        return Manifest.permission.WRITE_EXTERNAL_STORAGE
    }

    // 检查存储权限
    fun checkStoragePermission(act: Activity): Boolean {
        // The check runs against the application context, not the activity itself.
        return PermissionHelper.checkPermission(act.application, getImagePermission())
    }

    // 检查相机权限
    fun checkCameraPermission(context: Context): Boolean {
        return PermissionHelper.checkPermission(context, Manifest.permission.CAMERA)
    }

    // 是否不支持自动识别
    fun isNotSupportDetect(): Boolean {
        // 全局开关判断
        if (!AutoDetectAB.isOpen()) {
            // Detection is unsupported if any check fails, tested in order: the global switch,
            // then device level, then app version. Later checks run only when earlier ones pass.
            return true
        }

        if (AliHardware.getDeviceLevel() == 2) {
            return true
        }

        return VersionUtil.isVersionNotSupportAutoDetect()
    }

    // 将字符串转换为int类型，如果出错，返回默认值
    private fun parseStringToIntWithDefault(numberAsString: String, defaultValue: Long) = try {
        // Non-numeric text and values outside the Int range both throw NumberFormatException and
        // yield the default. The result is widened to Long so the later multiplication by 1024 *
        // 1024 cannot overflow.
        numberAsString.toInt().toLong()
    } catch (e: NumberFormatException) {
        defaultValue
    }

    fun compressBitmap(originalBitmap: Bitmap?): Bitmap? {
        originalBitmap?.let {
            val bitmapDecodeByteCount = originalBitmap.byteCount
            // 图片解码后大小 M
            val bitmapByteCount =
                parseStringToIntWithDefault(
                    OrangeConfig.getInstance().getConfig("image_search_base_config", "imageSearchBitmapSize", "40"),
                    40
                ) * 1024 * 1024
            // The config value is in megabytes, and the default of 40 gives 41943040 bytes. Byte
            // count grows with area, so each side is scaled by the square root of the ratio. A
            // 4000x5000 ARGB bitmap uses 80000000 bytes, so the ratio is about 0.724 and the
            // result is about 2896x3620.
            if (bitmapDecodeByteCount > bitmapByteCount) {// 图片过大，先等比例压缩到配置大小
                val ratio = Math.sqrt(bitmapByteCount.toDouble() / bitmapDecodeByteCount)
                return Bitmap.createScaledBitmap(
                    originalBitmap, //形成要处理的位图对象
                    (originalBitmap.width * ratio).toInt(),
                    (originalBitmap.height * ratio).toInt(), //设置宽，高
                    true
                ) //是否进行滤波
            } else {
                // Within budget, the caller gets back the same instance, not a copy.
                return originalBitmap
            }
        }
        return null
    }

    fun multiCompressBitmap(originalBitmap: Bitmap?): Bitmap? {
        originalBitmap?.let {
            var bitmap = it
            val bitmapDecodeByteCount = bitmap.byteCount
            // 图片解码后大小 M
            val bitmapByteCount =
                parseStringToIntWithDefault(
                    OrangeConfig.getInstance().getConfig("image_search_base_config", "imageSearchBitmapSize", "40"),
                    40
                ) * 1024 * 1024
            if (bitmapDecodeByteCount > bitmapByteCount) {
                var byteCount = bitmapDecodeByteCount
                var repeatTime = 0
                // One pass can still land just above the budget because of the truncation to Int,
                // so scaling repeats on the new byte count for at most five passes. The result may
                // still exceed the budget after the fifth pass.
                while (byteCount > bitmapByteCount && repeatTime < 5) { // 最多压缩5次
                    try {
                        repeatTime++
                        val ratio = Math.sqrt(bitmapByteCount.toDouble() / byteCount)
                        val bitmapAfterTemp = bitmap
                        bitmap = Bitmap.createScaledBitmap(
                            bitmap, //形成要处理的位图对象
                            (bitmap!!.width * ratio).toInt(),
                            (bitmap!!.height * ratio).toInt(), //设置宽，高
                            true
                        ) //是否进行滤波
                        // Only intermediate bitmaps made by earlier passes are recycled. The
                        // caller's original and the current result are never recycled here.
                        if (bitmapAfterTemp != originalBitmap && bitmapAfterTemp != bitmap) {
                            bitmapAfterTemp?.recycle()
                        }
                        if (bitmap != null) {
                            byteCount = bitmap!!.byteCount
                        }
                    } catch (e: OutOfMemoryError) {
                        // Running out of memory gives null, and the caller's original bitmap stays
                        // untouched.
                        return null
                    }
                }
            }
            return bitmap
        }
        return null
    }

    fun getAutoRecognizeState(): Boolean {
        val state =
            LauncherSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), "AUTO_RECOGNIZE_STATE", false)
        // A missing stored value counts as enabled, so auto-recognize is on until explicitly
        // turned off.
        return state == null || state as Boolean
    }

    fun updateAutoRecognizeState(state: Boolean) {
        LauncherSharePreferenceUtil.putValueWithKey(AppUtil.getApplication(), "AUTO_RECOGNIZE_STATE", state)
    }

    /**
     * 从相册图片path加载图片
     */
    fun compressBitmapFromPath(imagePath: String?): Bitmap? {
        // Null or empty paths return null without touching the file system.
        if (imagePath.isNullOrEmpty()) return null

        // 获取图片的原始尺寸
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true // 只获取图片尺寸，不加载到内存
        }
        BitmapFactory.decodeFile(imagePath, options)

        // The estimate assumes 4 bytes per pixel. A 6000x5000 image estimates 120000000 bytes,
        // which is above 104857600, so the toast is shown before decoding continues.
        val totalPixels = options.outWidth * options.outHeight
        val resolutionLimit = 100 * 1024 * 1024 // 104857600 字节

        if (totalPixels * 4L > resolutionLimit) {
            ToastUtil.showToast("图片过大，正在加载", true)
        }

        // Images under 20971520 estimated bytes decode at full size in RGB_565. For example,
        // 2000x2000 estimates 16000000 bytes. An unreadable file leaves both bounds at -1, their
        // product is 1, so this branch runs and the decode returns null.
        if (totalPixels * 4L < 20 * 1024 * 1024) {//小于20M的图片直接解码
            val directOptions = BitmapFactory.Options().apply {
                this.inPreferredConfig = Bitmap.Config.RGB_565
            }
            val directBitmap = BitmapFactory.decodeFile(imagePath, directOptions)
            return directBitmap
        }

        // 原始尺寸
        val width = options.outWidth
        val height = options.outHeight

        // 计算合适的采样率，控制图片大小
        val maxWidth = DisplayUtil.getScreenWidth() / 2
        // The target box is half the screen in each direction.
        val maxHeight = DisplayUtil.getScreenHeight() / 2
        // 计算合适的采样率
        val inSampleSize = calculateInSampleSize(width, height, maxWidth, maxHeight)

        // 根据计算出的inSampleSize解码
        val resultOptions = BitmapFactory.Options().apply {
            this.inSampleSize = inSampleSize
            // 指定解码为RGB565，减少一半内存占用
            this.inPreferredConfig = Bitmap.Config.RGB_565
            this.inPremultiplied = true
        }

        var bitmap = BitmapFactory.decodeFile(imagePath, resultOptions)

        // 确保最终配置一致
        if (bitmap != null && bitmap.config != Bitmap.Config.RGB_565) {
            val newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true)
            bitmap.recycle()
            bitmap = newBitmap
        }

        return bitmap
    }

    /**
     * 加载图片，根据屏幕尺寸限制解码尺寸
     */
    fun loadBitmapWithPhenix(imagePath: String, onLoaded: (Bitmap?, FailPhenixEvent?) -> Unit) {
        // 只读取图片尺寸
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // Bounds are read only to decide on the toast, using the same 100 MB estimate as
        // compressBitmapFromPath. The actual decode is done by Phenix, limited to the full screen
        // size.
        BitmapFactory.decodeFile(imagePath, options)
        val totalPixels = options.outWidth * options.outHeight
        val resolutionLimit = 100 * 1024 * 1024 // 104857600 字节
        if (totalPixels * 4L > resolutionLimit) {
            ToastUtil.showToast("图片过大，正在加载", true)
        }

        //业务要求的宽高
        val businessWidth = DisplayUtil.getScreenWidth()
        val businessHeight = DisplayUtil.getScreenHeight()

        // The result reaches the caller only through onLoaded: a bitmap with a null event on
        // success, or null with the fail event on failure.
        Phenix.instance().load(imagePath)
            .limitSize(null, businessWidth, businessHeight)
            .succListener { event ->
                onLoaded.invoke(event.drawable.bitmap, null)
                true
            }
            .failListener { event ->
                onLoaded.invoke(null, event)
                true
            }.fetch()
    }
    

    
    /**
     * 计算图片的合适采样率
     */
    private fun calculateInSampleSize(
            width: Int,
            height: Int,
            reqWidth: Int,
            reqHeight: Int
    ): Int {
        // Returns a power of two, or 1 when the image already fits. For a 4000x3000 image and a
        // 540x1170 target, the halves are 2000 and 1500. At size 1, both are at least the target,
        // so it doubles to 2. At size 2, 1500/2 is 750, below 1170, so the loop stops at 2.
        var inSampleSize = 1
        
        if (height > reqHeight || width > reqWidth) {
            // 计算最大的inSampleSize值，它是2的幂且同时保持原始宽高都大于请求的宽高
            val halfHeight = height / 2
            val halfWidth = width / 2
            
            // 计算保留更多像素的采样率
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2
            }
        }
        
        return inSampleSize
    }

    fun isImageCanLoadToMemory(imagePath: String): Boolean {
        val file = File(imagePath)
        // A missing file is rejected before any size check.
        if (!file.exists()) return false

        // 1. 文件存储大小检查 (File size check)
        val maxFileSizeInBytes = 100 * 1024 * 1024 // 100MB
        if (file.length() > maxFileSizeInBytes) {
            return false
        }

        // 2. 图片尺寸和内存占用检查 (Dimensions and memory check)
        val options = BitmapFactory.Options().apply {
            // 设置inJustDecodeBounds为true，这样decodeFile不会为Bitmap分配内存
            // 只解码图片的边界信息（宽高）
            inJustDecodeBounds = true
        }

        // 解码文件以填充options中的outWidth和outHeight
        BitmapFactory.decodeFile(imagePath, options)

        val imageWidth = options.outWidth
        val imageHeight = options.outHeight

        // 假设我们使用 ARGB_8888 格式加载图片，它每个像素占用4字节。
        // 这是最常见的格式。如果使用其他格式（如RGB_565），计算会不同。
        val bytesPerPixel = 4
        // Both limits are 104857600 bytes. A 5000x5000 image estimates 100000000 bytes and passes,
        // while 5200x5100 estimates 106080000 and fails.
        val estimatedMemoryUsage = (imageWidth * imageHeight).toLong() * bytesPerPixel

        // 设置一个内存使用阈值，例如100MB。这个值可以根据您的应用情况进行调整。
        val maxMemorySizeInBytes = 100 * 1024 * 1024 // 100MB

        return estimatedMemoryUsage <= maxMemorySizeInBytes
    }

    fun getActualImagePath(uri: Uri, context: Context): LocalImageInfo {
        // "_data" is the value of MediaStore.Images.Media.DATA, so the column lookup matches the
        // projection requested below.
        var column = "_data"
        val info = LocalImageInfo()

        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED)
        // If the query throws, an empty LocalImageInfo is returned rather than null.
        val cursor: Cursor? = try {
            QContentResolver.query(context.contentResolver, uri, projection, null, null, null)
        } catch (e: Exception) {
            Log.e("SystemAlbumDataSelect", "getActualImagePath error")
            return info
        }

        try {
            // Only the first row is read, and use closes the cursor even if reading throws. A
            // missing column index makes getString throw, which is caught below, leaving the
            // fields unset.
            cursor.use {
                if (it != null && it.moveToFirst()) {
                    val col = it.getColumnIndex(column)
                    val col1 = it.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
                    info.path = it.getString(col)
                    info.dateAdded = it.getString(col1)
                }
            }
        } catch (e: Exception) {
            Log.e("SystemAlbumDataSelect", "getActualImagePath error")
        }
        return info
    }

    fun parseImageInfoFromMedia(mediaListStr: String?): LocalImageInfo? {

        var info: LocalImageInfo? = null
        try {
            // 将 JSON 字符串解析为 JSONArray 对象
            val jsonArray = JSONArray.parse(mediaListStr) as? JSONArray
            // Only the first array element is used, and only when it is a JSON object. Anything
            // else returns null.
            if (jsonArray != null && !jsonArray.isEmpty() && jsonArray[0] is JSONObject) {
                // 获取 JSONArray 中的第一个对象（索引为 0），假设包含媒体对象信息
                val mediaData = jsonArray[0] as JSONObject
                // 获取媒体对象的 contentUri 或 pathOrUri
                val pathOrUri = getPathOrContentUri(mediaData)
                // 获取 "lastModifiedTime" 字段的值，假设包含媒体对象的修改时间
                val dateAdded: Int = mediaData.getInteger("lastModifiedTime")

                info = LocalImageInfo()
                info.path = pathOrUri
                info.dateAdded = "" + dateAdded
                // The whole first media object is kept as its JSON text alongside the extracted
                // fields.
                info.mediaData = mediaData.toString()
            }
        } catch (e: Exception) {
            // Every parse failure returns null, and the stack trace is printed only in debug
            // builds.
            if (Global.isDebug()) {
                e.printStackTrace()
            }
        }
        return info
    }

    /**
     * contentUri is preferred over pathOrUri. The literal string "null" counts as absent, and ""
     * is returned when both are absent. A missing pathOrUri key, with no usable contentUri, throws,
     * which the caller catches.
     */
    private fun getPathOrContentUri(mediaData: JSONObject): String {
        val path = mediaData.getString("pathOrUri")
        val contentUri = mediaData.getString("contentUri")
        if (!TextUtils.isEmpty(contentUri) && !TextUtils.equals(contentUri, "null")) {
            return contentUri
        }
        if (path.length > 0 && !TextUtils.equals(path, "null")) {
            return path
        }
        return ""
    }
}
