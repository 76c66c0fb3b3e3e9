/*
 * Builds a CursorLoader over MediaStore files that lists images and videos of nonzero size, newest
 * taken first, either across all buckets or within one. The selection string and its argument
 * array are always picked together from the same bucket id, so the placeholders line up with the
 * arguments.
 */
package com.alibaba.wireless.mediabrowser.loader

import android.content.Context
import android.provider.MediaStore

import androidx.loader.content.CursorLoader

import com.alibaba.wireless.util.AppUtil
import com.taobao.taopai.business.image.album.entities.MediaAlbums

class MediaCursorLoader(context: Context?, selection: String?, selectionArgs: Array<out String>?)
    : CursorLoader(context ?: AppUtil.getApplication(), QUERY_URI, PROJECTION_WITH_TIME,
        selection, selectionArgs, SORT_ORDER_BY) {

    /**
     * Replaces the query on an existing loader; CursorLoader reads these fields on its next load,
     * so the change takes effect then.
     */
    fun updateLoaderByBucketId(bucketId: String) {
        selection = getSelectionByBucket(bucketId)
        selectionArgs = getSelectionArgsByBucketId(bucketId)
    }

    companion object {

        private val QUERY_URI = MediaStore.Files.getContentUri("external")

        private val PROJECTION_WITH_TIME = arrayOf(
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
        private const val SELECTION_BY_BUCKET = MediaStore.Images.ImageColumns.BUCKET_ID + "=? AND "+MediaStore.Files.FileColumns.SIZE+">0 AND "+
                "(" +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
        private const val SELECTION = "(" +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND "+MediaStore.Files.FileColumns.SIZE+">0"

        private val SELECTION_ARGS = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())



        /**
         * For a real bucket the id fills the first placeholder, followed by the image and video
         * types; for example, "42" gives ["42", "1", "3"].
         */
        private fun getSelectionArgsByBucketId(bucketId: String): Array<String> {
            return if (MediaAlbums.All_BUCKET_ID == bucketId) SELECTION_ARGS else arrayOf(bucketId,MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        }

        /**
         * Matching All_BUCKET_ID returns the unfiltered image-and-video selection with two
         * placeholders; any other id adds a bucket filter, for three placeholders.
         */
        fun getSelectionByBucket(bucketId: String): String {
            return if (MediaAlbums.All_BUCKET_ID == bucketId)  SELECTION else SELECTION_BY_BUCKET
        }

        /**
         * Each instance starts with the query for the given bucket; updateLoaderByBucketId can
         * switch it later.
         */
        fun newInstance(context: Context?, bucketId: String): CursorLoader {
            return MediaCursorLoader(context, getSelectionByBucket(bucketId), getSelectionArgsByBucketId(bucketId))
        }
    }
}
