/*
 * Builds a CursorLoader over MediaStore files limited to videos of nonzero size, sorted newest
 * taken first, either for all buckets or for one. The selection and its arguments both come from
 * the same bucket id, so the number of placeholders always matches the argument count.
 */
package com.alibaba.wireless.mediabrowser.loader

import android.content.Context
import android.provider.MediaStore

import androidx.loader.content.CursorLoader

import com.alibaba.wireless.util.AppUtil
import com.taobao.taopai.business.image.album.entities.MediaAlbums

class VideoCursorLoader(context: Context?, selection: String?, selectionArgs: Array<out String>?)
    : CursorLoader(context ?: AppUtil.getApplication(),
        QUERY_URI, PROJECTION, selection, selectionArgs, SORT_ORDER_BY) {
    companion object {

        private val QUERY_URI = MediaStore.Files.getContentUri("external")

        private val PROJECTION = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.WIDTH,
                MediaStore.Images.ImageColumns.HEIGHT,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Images.ImageColumns.DATE_MODIFIED)

        private const val SORT_ORDER_BY = "datetaken DESC"
        private const val SELECTION_BY_BUCKET_VIDEO = MediaStore.Images.ImageColumns.BUCKET_ID + "=? AND " + MediaStore.Files.FileColumns.SIZE + ">0 AND " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
        /**
         * The video type is the only placeholder here, so SELECTION_ARGS_VIDEO has exactly one
         * entry.
         */
        private const val SELECTION_VIDEO = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.Files.FileColumns.SIZE + ">0"

        private val SELECTION_ARGS_VIDEO = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())

        /**
         * A real bucket id fills the bucket placeholder and the video type follows; for example,
         * "42" gives ["42", "3"], while the all-bucket case passes only the video type.
         */
        private fun getSelectionArgsByBucketId(bucketId: String): Array<String> {
            return if (MediaAlbums.All_BUCKET_ID == bucketId) SELECTION_ARGS_VIDEO else arrayOf(bucketId,  MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())

        }

        /**
         * Because this is private, callers can only get a consistent selection and argument pair
         * through newInstance.
         */
        private fun getSelectionByBucket(bucketId: String): String {
            return if (MediaAlbums.All_BUCKET_ID == bucketId) SELECTION_VIDEO else SELECTION_BY_BUCKET_VIDEO
        }

        /**
         * Unlike the media loader, this loader has no update method, so showing a different bucket
         * needs a new instance.
         */
        fun newInstance(context: Context?, bucketId: String): CursorLoader {
            return VideoCursorLoader(context, getSelectionByBucket(bucketId), getSelectionArgsByBucketId(bucketId))
        }
    }
}
