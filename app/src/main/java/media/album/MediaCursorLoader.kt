/*
 * Queries the external MediaStore Files table for images and videos with a positive SIZE, newest
 * datetaken first. A null context falls back to the application context. The nested factory builds
 * a selection and argument array from a bucket id, with ALL_ALBUM_ID dropping the bucket test.
 * createLoader uses these for new loaders, and setBucketId reuses the shared factory to change the
 * filter of an existing loader.
 */
package media.album

import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore
import androidx.loader.content.CursorLoader
import com.alibaba.wireless.mediabrowser.bean.MediaAlbums
import com.alibaba.wireless.util.AppUtil

/**
 * Cursor Loader that lists a user's videos and photos.
 * It can optionally be restricted to a specific bucket.
 */
class MediaCursorLoader(context: Context?, selection: String?, selectionArgs: Array<String>?) : CursorLoader(context ?: AppUtil.getApplication(), MediaCursorLoader.contentUri, MediaCursorLoader.projection, selection, selectionArgs, "datetaken DESC") {

    class ImageVideoLoaderFactory {

        fun selectionArgs(bucketId: String): Array<String> {
            // Bucket id comes first here, e.g. "42" gives ["42", imageType, videoType], because
            // the per-bucket selection puts BUCKET_ID=? before the two media_type placeholders.
            return if (bucketId == MediaAlbums.ALL_ALBUM_ID) imageVideoTypeArgs else arrayOf(bucketId, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString() + "", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString() + "")
        }

        fun selection(bucketId: String): String {
            if (bucketId == MediaAlbums.ALL_ALBUM_ID) {
                // SIZE>0 has no placeholder, so both branches still need exactly two type
                // arguments.
                return "(media_type=? OR media_type=?) AND " + MediaStore.MediaColumns.SIZE + ">0"
            }
            // Three placeholders, in the order bucket, image type, video type.
            return MediaStore.MediaColumns.BUCKET_ID + "=? AND " + MediaStore.MediaColumns.SIZE + ">0 AND (media_type=? OR media_type=?)"
        }

        fun createLoader(context: Context?, bucketId: String): CursorLoader {
            return MediaCursorLoader(context, selection(bucketId),
                    selectionArgs(bucketId))
        }
    }

    /**
     * Sets the bucket to filter the query by.
     *
     * @param bucketId the ID of the album.
     */
    fun setBucketId(bucketId: String) {
        // Selection and arguments are replaced as a pair so their placeholders stay aligned; the
        // next load uses them.
        selection = factory.selection(bucketId)
        selectionArgs = factory.selectionArgs(bucketId)
    }

    companion object {
        val factory = ImageVideoLoaderFactory()

        val contentUri: Uri

        val projection: Array<String>
        /**
         * Image then video, matching the two media_type placeholders in the all-albums selection.
         */
        private val imageVideoTypeArgs = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString() + "", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString() + "")

        init {
            contentUri = MediaStore.Files.getContentUri("external")
            // Same nine columns and order as the other cursor loaders, so one reader can handle
            // all of them.
            projection = arrayOf(BaseColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.DATE_MODIFIED)
        }
    }
}
