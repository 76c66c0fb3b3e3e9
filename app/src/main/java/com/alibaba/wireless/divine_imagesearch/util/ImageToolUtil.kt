/*
 * Shrinks, saves, compresses, crops and blurs bitmaps for image search, and finds the newest
 * gallery photo. zoomBitmap scales a bitmap to fit a 640 long side and 320 short side.
 * genPathFromZoomBitmap runs it and saves the result as JPEG at a quality from SearchModel.
 * genZoomBitmapFromPath reaches the same bounds by power-of-two sampling while decoding a file.
 * The two experiment group fields are shared object state, loaded lazily. The blur and gallery
 * lookups run on AliThreadPool and report through callbacks.
 */
package com.alibaba.wireless.divine_imagesearch.util

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.provider.MediaStore
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.TextUtils
import androidx.annotation.RequiresApi

import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.divine_imagesearch.capture.SearchModel
import java.io.ByteArrayOutputStream
import com.alibaba.wireless.photopicker.model.Image
import com.alibaba.wireless.user.LoginStorage
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.valve.ParamGroup
import com.alibaba.wireless.valve.Valve
import com.cyrarex.imagesearch.utils.SPUtil

import java.io.File
import kotlin.math.max
import kotlin.math.min

object ImageToolUtil {

    /**
     * Both bounds must hold at once: the longer side must be at most 640 and the shorter side at
     * most 320.
     */
    private const val maxLongSide = 640
    private const val maxShortSide = 320

    /**
     * Zero means the value has not been loaded yet. Both fields are re-read whenever either one is
     * still zero.
     */
    private var imageRuleExpGroup1 = 0
    private var imageRuleExpGroup2 = 0

    /**
     * The result shared by the zoom helpers. zoomScale is new size divided by old size, and
     * zoomedImageShape is "width*height" of zoomBitmap.
     */
    data class ZoomData(
        var zoomBitmap: Bitmap? = null,
        var zoomScale: Float = 1f,
        var zoomedImageShape: String = "",
        var picPath: String = "",
        var imageRule: String = "", //基线文案：backup  实验文案：exp
        var imageRuleQuality: String = "" //源图片压缩质量
    )


    /**
     * The scale is the smaller of the two bound ratios. For 1280x720, wScale = 320/720 ≈ 0.444 and
     * hScale = 640/1280 = 0.5, so 0.444 is applied and gives about 569x320.
     */
    fun zoomBitmap(bitmap: Bitmap?): ZoomData {
        if (bitmap == null) {
            return ZoomData()
        }

        val w = bitmap.width
        val h = bitmap.height
        val long = max(w, h)
        val short = min(w, h)

        /**
         * An image already inside the bounds is returned as is, with scale 1 and an empty shape
         * string.
         */
        if (long <= maxLongSide && short <= maxShortSide) {
            return ZoomData(bitmap)
        }

        /**
         * These ratios can exceed 1. For 700x300, wScale is about 1.067 and hScale about 0.914.
         * Taking the minimum keeps both sides inside the bounds.
         */
        val wScale = maxShortSide / short.toFloat()
        val hScale = maxLongSide / long.toFloat()
        return ZoomData().apply {
            zoomScale = wScale.coerceAtMost(hScale)
            val matrix = Matrix()
            matrix?.postScale(zoomScale, zoomScale) //长和宽放大缩小的比例
            var zoomBmp: Bitmap? = null
            // A failed scaling is swallowed here and then handled by the null check below.
            try {
                zoomBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
            } catch (e: Exception) {

            }
            // The return inside apply exits zoomBitmap itself. The caller gets the unscaled
            // original, scale 1 and its own shape, and a "false" event is logged.
            if (zoomBmp == null) {
                UTLog.customEvent("imageCompressSuccess", HashMap<String, String>().apply {
                    put("result", "false")
                })
                return ZoomData(bitmap, 1f, zoomedImageShape = "$w*$h")
            }
            UTLog.customEvent("imageCompressSuccess", HashMap<String, String>().apply {
                put("result", "true")
            })
            this.zoomBitmap = zoomBmp
            this.zoomedImageShape = "${this.zoomBitmap?.width}*${this.zoomBitmap?.height}"
        }
    }

    /**
     * Returns the zoom result with picPath set to where CustomMediaUtil saved the JPEG, plus the
     * quality and rule labels used.
     */
    fun genPathFromZoomBitmap(context: Context?, bitmap: Bitmap?): ZoomData {
        if (bitmap == null || context == null) {
            return ZoomData(bitmap)
        }
        val zoomData = zoomBitmap(bitmap)
        // zoomBitmap yields a null bitmap only for null input, which the check above already
        // excludes.
        if (zoomData.zoomBitmap == null) {
            return ZoomData(bitmap)
        }
        val quality = SearchModel.getQuality(context)
        val path = CustomMediaUtil.savePhotoForPath(
            context,
            zoomData.zoomBitmap,
            Bitmap.CompressFormat.JPEG,
            quality
        )
        zoomData.picPath = path
        zoomData.imageRuleQuality = quality.toString()
        // The label is "exp" when the weak-quality experiment value is positive and "backup"
        // otherwise.
        zoomData.imageRule = if (getWeakQuailtyAB() > 0) "exp" else "backup"
        return zoomData
    }

    /**
     * Decodes once to learn the size, then again with inSampleSize. For a 4000x3000 image, halving
     * gives 2000/1500, 1000/750, 500/375, then 250/187, so the scale is 16 and zoomScale is
     * 0.0625.
     */
    fun genZoomBitmapFromPath(context: Context?, path: String?): ZoomData {
        var data = ZoomData()
        val options = BitmapFactory.Options()
        BitmapFactory.decodeFile(path, options)

        var w = options.outWidth
        var h = options.outHeight

        var long = max(w, h)
        var short = min(w, h)

        var scale = 1
        // Halving continues until both the long and short bound hold, mirroring the limits used by
        // zoomBitmap.
        while (long > maxLongSide || short > maxShortSide) {
            scale *= 2
            long /= 2
            short /= 2
        }

        options.inSampleSize = scale
        var zoomBmp: Bitmap? = null
        zoomBmp = BitmapFactory.decodeFile(path, options)

        data.zoomBitmap = zoomBmp
        data.zoomedImageShape =
            "${data.zoomBitmap?.width}*${data.zoomBitmap?.height}"
        data.zoomScale = 1f / scale
        val quality = SearchModel.getQuality(context)
        // Nothing is written to disk here, so the path stays empty.
        data.picPath = ""
        data.imageRuleQuality = quality.toString()
        data.imageRule = if (getWeakQuailtyAB() > 0) "exp" else "backup"
        return data
    }

    /**
     * 图片规则实验和基线配置
     */
    fun getImageRuleConfig(): Int {
        if (imageRuleExpGroup1 == 0 || imageRuleExpGroup2 == 0) {
            imageRuleExpGroup1 =
                SPUtil.getInt(AppUtil.getApplication(), "imageRuleExpGroup1", 0)
            imageRuleExpGroup2 =
                SPUtil.getInt(AppUtil.getApplication(), "imageRuleExpGroup2", 0)
        }
        // The user is split by the parity of the last character of userId. "…4" selects group 2
        // and "…7" selects group 1. A missing or empty userId gives 0.
        return LoginStorage.getInstance().userId?.takeIf { it.isNotEmpty() }?.let {
            val result = Character.getNumericValue(it.last()).rem(2) == 0
            if (result) imageRuleExpGroup2 else imageRuleExpGroup1
        } ?: 0
    }


    /**
     * 弱质量实验配置
     */
    fun getWeakQuailtyAB(): Int {
        // If no ParamGroup is configured for this key, the result is 0, which callers treat as the
        // "backup" rule.
        val group =
            Valve.get("AB_", "202312191044_5072") as ParamGroup? ?: return 0
        return group.getValueAsInt("optionValue", 0)
    }

    /**
     * 按指定质量压缩图片
     *
     * @param originalBitmap 原始图片的 Bitmap 对象
     * @param quality        压缩质量，取值范围为 0 到 100
     * @return 压缩后的 Bitmap 对象
     */
    fun compressBitmapByQuality(originalBitmap: Bitmap?, quality: Int): Bitmap? {
        // Round-trips through JPEG bytes, so the result keeps its dimensions but carries the
        // quality loss. Out-of-range quality, null input or any exception gives null.
        var compressedBitmap: Bitmap? = null
        if (originalBitmap == null || quality < 0 || quality > 100) {
            return null
        }
        try {
            val baos = ByteArrayOutputStream()
            // 压缩图片，选择 JPEG 格式，质量根据传入参数确定
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            val data = baos.toByteArray()
            compressedBitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
        } catch (e: Exception) {
            if (Global.isDebug()) {
                e.printStackTrace()
            }
        }
        return compressedBitmap
    }

    /**
     * Queries only the single most recently modified JPEG or PNG. If it was modified less than
     * timeGap seconds ago and its file exists, it is passed to callback. Otherwise the callback
     * gets null. With a null context the callback is never called.
     */
    fun getLastPhotoByTime(context: Context?, timeGap: Long, callback: ImageCallback) {
        if (context == null) {
            return
        }
        var image: Image? = null
        AliThreadPool.runInBackground {
            var cursor: Cursor? = null
            val mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val mContentResolver: ContentResolver = context.contentResolver

            cursor = QContentResolver.query(
                mContentResolver,
                mImageUri,
                null,
                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                        MediaStore.Images.Media.MIME_TYPE + "=?", arrayOf(
                    "image/jpeg", "image/png"
                ), MediaStore.Images.Media.DATE_MODIFIED + " desc limit 1"
            )
            // Converted to seconds to match DATE_MODIFIED, which is why timeGap is compared in
            // seconds.
            val recodeCurrentTime = System.currentTimeMillis() / 1000

            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                val path = cursor.getString(
                    cursor.getColumnIndex(
                        MediaStore.Images.Media.DATA
                    )
                )
                if (!TextUtils.isEmpty(path)) {
                    if (File(path).exists()) {
                        val ttime = cursor.getLong(
                            cursor.getColumnIndexOrThrow(
                                MediaStore.Images.Media.DATE_MODIFIED
                            )
                        )
                        val name = cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                MediaStore.Images.Media.DISPLAY_NAME
                            )
                        )
                        // 判断图片的产生时间是否在指定的动作触发之后
                        if (recodeCurrentTime - ttime < timeGap) {
                            if (image == null) {
                                image = Image(path, name, ttime)
                            } else {
                                if ((image?.mTtime ?: 0L) < ttime) {
                                    image?.mName = name
                                    image?.mTtime = ttime
                                    image?.mPath = path
                                }
                            }
                        }
                    }
                }
            }
            // The cursor is closed before the callback runs. The callback runs on the background
            // thread, not the main thread.
            if (cursor != null) {
                cursor.close()
            }
            callback.onImageLoaded(image)
        }
    }

    /**
     * Copies the rect region of src into a new bitmap. If src is null or empty, or rect is empty
     * or outside src, src itself is returned uncropped.
     */
    fun clipImage(
        src: Bitmap?,
        rect: Rect,
        target: SizeTarget? = null
    ): Bitmap? {
        if (src == null || src.width == 0 || src.height == 0 || rect.isEmpty) {
            return src
        }
        if (rect.left < 0 || rect.right > src.width || rect.top < 0 || rect.bottom > src.height) {
            return src
        }
        var w = rect.width()
        var h = rect.height()
        if (target != null && !target.isEmpty()) {
            // Only a single shrink factor is used, so the aspect ratio is kept and the image is
            // never enlarged. A rect of 800x600 with a 400x400 target uses factor 0.5 and gives
            // 400x300.
            var wScale = target.getWidth().toFloat() / w.toFloat()
            var hScale = target.getHeight().toFloat() / h.toFloat()
            wScale = min(1f, min(wScale, hScale))
            w = (w * wScale).toInt()
            h = (h * wScale).toInt()
        }
        // Bitmap.createBitmap rejects a zero dimension, which heavy down-scaling could otherwise
        // produce.
        w = max(w, 1)
        h = max(h, 1)
        // RGB_565 has no alpha channel, so any transparency in the source region is lost.
        val targetBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
        targetBitmap.density = DisplayUtil.getDensityDpi()
        val canvas = Canvas(targetBitmap)
        canvas.drawBitmap(
            src,
            rect,
            Rect(0, 0, w, h),
            Paint()
        )
        return targetBitmap
    }

    /**
     * 高斯模糊背景实现
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun gaussianBlurBackground(src: Bitmap, radius: Float, callback: BitmapCallback) {
        // Blurs off the main thread and posts the result through Handler_ for delivery.
        AliThreadPool.runInBackground {
            val bitmap = gaussianBlur(src, radius)
            Handler_.getInstance().post { callback.onBitmapLoaded(bitmap) }
        }
    }


    /**
     * Returns a new ARGB_8888 bitmap and leaves src unchanged. ScriptIntrinsicBlur accepts radii
     * greater than 0 and up to 25.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun gaussianBlur(src: Bitmap, radius: Float): Bitmap {
        var input: Bitmap = src
        // The U8_4 blur element needs 4-byte pixels, so RGB_565 input is first copied to
        // ARGB_8888.
        if (src.config == Bitmap.Config.RGB_565) {
            input = src.copy(Bitmap.Config.ARGB_8888, false)
        }
        val width = input.width
        val height = input.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val rs = RenderScript.create(AppUtil.getApplication())
        val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val tmpIn = Allocation.createFromBitmap(rs, input)
        val tmpOut = Allocation.createFromBitmap(rs, bitmap)
        //Intrinsic Gausian blur filter
        theIntrinsic.setInput(tmpIn)
        theIntrinsic.setRadius(radius)
        theIntrinsic.forEach(tmpOut)
        tmpOut.copyTo(bitmap)
        // Each call creates its own RenderScript context, and these destroy calls free its native
        // resources.
        tmpIn.destroy()
        tmpOut.destroy()
        theIntrinsic.destroy()
        rs.destroy()
        return bitmap
    }
}
