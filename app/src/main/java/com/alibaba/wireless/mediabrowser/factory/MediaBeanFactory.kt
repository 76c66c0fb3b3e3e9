/*
 * Turns MediaStore cursor rows into MediaBean objects and fills in video cover paths. valueOf
 * reads the current row: a MIME type starting with "image" gives an image bean, and anything else
 * gives a video bean, then the modified time is added. Covers are fetched on the AsyncTask thread
 * pool. VideoCoverHelper reports back through a callback that writes coverPath onto the same bean,
 * and getVideoCover is the fallback when that fails.
 */
package com.alibaba.wireless.mediabrowser.factory

import android.content.Context
import android.database.Cursor
import android.os.AsyncTask
import android.provider.MediaStore
import android.text.TextUtils
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.alibaba.wireless.mediabrowser.bean.MediaImage
import com.alibaba.wireless.mediabrowser.bean.MediaVideo
import com.alibaba.wireless.mediabrowser.helper.VideoCoverHelper
import com.taobao.taopai.embed.ImageSupport

object MediaBeanFactory {
    /**
     * The cursor must already sit on a row; this method reads it but never moves it. The result is
     * null when no bean could be built, for example when reading the MIME type throws.
     */
    fun valueOf(context: Context?, cursor: Cursor): MediaBean? {
        var result: MediaBean? = null
        try {
            val mimeTypeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
            val mimeType = cursor.getString(mimeTypeIndex)

            // A null or empty MIME type falls through to the video branch, so every non-image row
            // becomes a MediaVideo.
            if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image")) {
                result = MediaImage.valueOf(cursor)
            } else {
                val video = MediaVideo()
                try {
                    video.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID))
                    video.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    video.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))
                    video.displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                    video.mimeType = mimeType
                    video.width = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.WIDTH))
                    video.height = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.HEIGHT))
                    video.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))
                    context?.let {
                        video.coverUri = ImageSupport.getVideoThumbnailUri(context, video.id).toString()
                    }
                } catch (e: Exception) {
                    Log.e("MediaVideo", "read cursor fail ${e.message}")
                    // If a column read fails, the partly filled video is returned at once, and the
                    // modified-time step below is skipped.
                    return video
                }
                result = video
            }
        } catch (e: Exception) {
            Log.e("MediaVideo", "read cursor fail ${e.message}")
        }
        try {
            // The modified time is read in its own try block, so a failure here is only logged and
            // the bean is still returned.
            if (null == result) {
                return null
            }
            result?.apply {
                lastModifiedTime = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED))
            }
        } catch (e: Exception) {
            Log.e("MediaVideo", "read cursor fail ${e.message}")
        }
        return result
    }

    fun getVideoCoverAsync(context: Context?, video: MediaBean) {
        // A bean that already has a cover path is not queued again.
        if (!TextUtils.isEmpty(video.coverPath)) {
            return
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            doGetVideoCover(context, video)
        }
    }

    private fun doGetVideoCover(context: Context?, video: MediaBean) {
        val callback = object : VideoCoverHelper.IVideoCoverCallback {
            override fun onCoverFinish(videoCoverPath: String?) {
                video.coverPath = videoCoverPath
            }

            // A cover already in the cache is taken as it is.
            override fun onCoverFinishByFileExists(path: String?) {
                video.coverPath = path
            }

            override fun onCoverError(error: String?) {
                // On error, the cover is produced synchronously on this worker thread.
                // getVideoCover gives an empty string when the context is null or no path comes
                // back.
                video.coverPath = getVideoCover(context, video)
            }
        }
        VideoCoverHelper.requestCover(context, video, callback)
    }

    fun getVideoCover(context: Context?, video: MediaBean?): String {
        var videoCoverPath = ""
        context?.let {
            val videoPath = video?.path ?: ""
            val videoId = video?.id ?: 0L
            val width = video?.width?.toInt() ?: 0;
            val height = video?.height?.toInt() ?: 0;
            videoCoverPath = VideoCoverHelper.getVideoCoverPath(it, videoPath, videoId, width, height) ?: ""
        }
        return videoCoverPath
    }
}
