/*
 * Queries the external MediaStore Files table for images, newest datetaken first, through a
 * CursorLoader. The nested factory turns a bucket id into a matching selection string and argument
 * array, where ALL_ALBUM_ID means no bucket filter. createLoader uses it for new loaders, and
 * setBucketId uses the shared factory instance to retarget an existing loader.
 */
package media.album

import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore
import androidx.loader.content.CursorLoader
import com.alibaba.wireless.mediabrowser.bean.MediaAlbums

/**
 * Cursor Loader that lists a user's images.
 * It can optionally be restricted to a specific bucket.
 */
class ImageCursorLoader(context: Context?, selection: String?, selectionArgs: Array<String>?) : CursorLoader(context!!, ImageCursorLoader.contentUri, ImageCursorLoader.projection, selection, selectionArgs, "datetaken DESC") {

    class ImageLoaderFactory {

        fun selectionArgs(bucketId: String): Array<String> {
            if (MediaAlbums.ALL_ALBUM_ID == bucketId) {
                // The image type string alone, filling the single placeholder in "media_type=?".
                return imageTypeArgs
            }
            // Order matters: type first, then bucket, matching "media_type=? AND bucket_id=?".
            return arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString() + "", bucketId)
        }

        fun selection(bucketId: String): String {
            if (MediaAlbums.ALL_ALBUM_ID == bucketId) {
                return "media_type=?"
            }
            return "media_type=? AND bucket_id=?"
        }

        fun createLoader(context: Context?, bucketId: String): CursorLoader {
            return ImageCursorLoader(context, selection(bucketId),
                    selectionArgs(bucketId))
        }
    }

    /**
     * Sets the bucket to filter the query by.
     *
     * @param bucketId the ID of the album.
     */
    fun setBucketId(bucketId: String) {
        // Both fields change together so the placeholder count always matches the argument count;
        // CursorLoader reads them on its next load.
        selection = factory.selection(bucketId)
        selectionArgs = factory.selectionArgs(bucketId)
    }

    companion object {
        val factory = ImageLoaderFactory()

        val contentUri: Uri

        val projection: Array<String>
        /**
         * Appending "" to toString() just gives the constant's decimal text as a query argument.
         */
        private val imageTypeArgs = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString() + "")

        init {
            contentUri = MediaStore.Files.getContentUri("external")
            // Nine columns in a fixed order, which readers of the cursor depend on.
            projection = arrayOf(BaseColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.DATE_MODIFIED)
        }
    }
}
