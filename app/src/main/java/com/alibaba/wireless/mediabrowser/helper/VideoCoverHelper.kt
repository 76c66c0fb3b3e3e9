/*
 * Produces a PNG cover for a video and caches it in a video_thumb folder under the app cache
 * directory, with one file per media item. requestCover checks the cache and validates the input,
 * then runs getVideoCoverPath on AsyncTask.THREAD_POOL_EXECUTOR. getVideoCoverPath checks the
 * cache again and calls extractAndSaveCover, which tries several bitmap sources and writes the
 * result through BitmapFileSaver. All paths come from getCoverCachePath, so a cover written once
 * is reused by later calls with the same id.
 */
package com.alibaba.wireless.mediabrowser.helper

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.provider.MediaStore
import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.alibaba.wireless.util.AppUtil
import util.JsonParams
import logging.AppLog
import app.support.AlbumParamsResolver
import support.BitmapFileSaver
import java.io.File

object VideoCoverHelper {

    private const val TAG = "Media-Cover"

    fun requestCover(context: Context?, mediaBean: MediaBean, callback: IVideoCoverCallback) {
        // An id of -1 means there is no store id, so the hash of the path names the file instead,
        // and a null path gives "0". For example, id 42 maps to video_thumb/42.png.
        val id =
            if (mediaBean.id.toInt() == -1) (mediaBean.path?.hashCode() ?: 0).toString() else mediaBean.id.toString()
        val cachePath = getCoverCachePath(context, id)
        // A cache hit is answered on the caller's thread, before the context and the size are
        // checked.
        if (JsonParams.exists(cachePath)) {
            AppLog.logInfo(TAG, "video thumb cache exist")
            callback.onCoverFinishByFileExists(cachePath)
            return
        }

        if (context == null) {
            callback.onCoverError("context is null")
            return
        }
        // Both sizes must be positive because the blank fallback bitmap is created at this size.
        if (mediaBean.width <= 0 || mediaBean.height <= 0) {
            callback.onCoverError("width or height invalid")
            return
        }
        // The callbacks below run on the executor thread, not the caller's thread, and both a null
        // and an empty path count as a failure.
        val subTask = Runnable {
            try {
                val path = getVideoCoverPath(
                    context, mediaBean.path ?: "", mediaBean.id, mediaBean.width.toInt(),
                    mediaBean.height.toInt()
                )
                if (path.isNullOrEmpty()) {
                    callback.onCoverError("cover path empty")
                } else {
                    callback.onCoverFinish(path)
                }
            } catch (e: Throwable) {
                callback.onCoverError("throwable")
                AppLog.logDebug(TAG, "generateVideoPathAsync error ${e}")
            }
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(subTask)
    }

    /**
     * This is the blocking form of requestCover: it returns "" for a bad size or a thrown
     * exception, null when saving fails, and otherwise the cache path.
     */
    fun getVideoCoverPath(
        context: Context,
        videoPath: String,
        id: Long,
        width: Int,
        height: Int
    ): String? {
        if (width <= 0 || height <= 0) {
            return ""
        }
        var originPath = videoPath
        val contentId = id
        val contextId =
            if (contentId == -1L) originPath.hashCode().toString() else contentId.toString()
        val cachePath = getCoverCachePath(context, contextId)
        if (JsonParams.exists(cachePath)) {
            AppLog.logInfo(TAG, "video thumb cache exist")
            return cachePath
        }
        return try {
            extractAndSaveCover(context, originPath, id, width, height, cachePath)
        } catch (e: Exception) {
            AppLog.errorText(TAG, "getVideoPath error $e")
            ""
        }
    }

    /**
     * Falls back to the application when context is null, creates only the last folder level, and
     * returns the path whether or not the file exists yet.
     */
    fun getCoverCachePath(context: Context?, mediaId: String): String {
        val folderName = (context ?: AppUtil.getApplication()).cacheDir.absolutePath + File.separator + "video_thumb"
        if (!JsonParams.exists(folderName)) {
            File(folderName).mkdir()
        }
        return (folderName + File.separator + mediaId
                + ".png")
    }

    fun extractAndSaveCover(
        context: Context,
        videoPath: String,
        id: Long,
        width: Int,
        height: Int,
        cachePath: String
    ): String? {
        var bitmap: Bitmap? = null
        // The MediaStore thumbnail is tried only when a real store id is given.
        if (id != -1L) {
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                context.contentResolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null
            )
        }
        if (bitmap == null) {
            bitmap = AlbumParamsResolver.instance.createVideoThumbnail(videoPath)
            AppLog.logDebug(TAG, "getVideoPath getKeyFrame bitmap = $bitmap")
        }
        // As a last resort, a blank width by height ARGB_8888 bitmap filled with the
        // taopai_white_10percent colour is used, so a file is still written.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(context.resources.getColor(R.color.taopai_white_10percent))
            AppLog.logDebug(TAG, "getVideoPath create fallback bitmap")
        }
        val result = BitmapFileSaver.save(cachePath, bitmap)
        if (result) {
            AppLog.logInfo(TAG, "video thumb path = $cachePath")
            return cachePath
        } else {
            AppLog.errorText(TAG, "video thumb save fail ")
        }
        return null
    }

    /**
     * onCoverFinishByFileExists is called for an existing cache file, and onCoverFinish for a
     * newly generated one.
     */
    interface IVideoCoverCallback {
        fun onCoverFinishByFileExists(path: String?)
        fun onCoverFinish(path: String?)
        fun onCoverError(errorMsg: String?)
    }

}
