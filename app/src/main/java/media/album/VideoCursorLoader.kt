/*
 * Queries the external MediaStore Files table for videos with a positive SIZE, newest datetaken
 * first. A null context falls back to the application context. Unlike the image and mixed loaders,
 * the factory keeps selection and selectionArgs private and there is no setBucketId, so a loader's
 * bucket filter is fixed when createLoader builds it.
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
 * Cursor Loader that lists a user's videos.
 * It can optionally be restricted to a specific bucket.
 */
class VideoCursorLoader(context: Context?, selection: String?, selectionArgs: Array<String>?) : CursorLoader(context ?: AppUtil.getApplication(), VideoCursorLoader.contentUri, VideoCursorLoader.projection, selection, selectionArgs, "datetaken DESC") {

    class VideoLoaderFactory {
        fun createLoader(context: Context?, bucketId: String): CursorLoader {
            return VideoCursorLoader(context,
                    selection(bucketId), selectionArgs(bucketId))
        }

        private fun selectionArgs(bucketId: String): Array<String> {
            // ALL_ALBUM_ID needs only the video type; any other id gives [bucketId, videoType],
            // e.g. ["42", videoType].
            return if (bucketId == MediaAlbums.ALL_ALBUM_ID)
                videoTypeArgs
            else
                arrayOf(bucketId, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString() + "")
        }

        private fun selection(bucketId: String): String {
            // The per-bucket form puts BUCKET_ID=? before media_type=?, matching the argument
            // order above.
            return if (bucketId == MediaAlbums.ALL_ALBUM_ID)
                "(media_type=?) AND " + MediaStore.MediaColumns.SIZE + ">0"
            else
                MediaStore.MediaColumns.BUCKET_ID + "=? AND " + MediaStore.MediaColumns.SIZE + ">0 AND media_type=?"
        }
    }

    companion object {
        val factory = VideoLoaderFactory()

        val contentUri: Uri

        val projection: Array<String>
        /**
         * One shared array fills the single placeholder in the all-albums selection.
         */
        private val videoTypeArgs = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString() + "")

        init {
            contentUri = MediaStore.Files.getContentUri("external")
            // Same nine columns and order as the image and mixed loaders.
            projection = arrayOf(BaseColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.DATE_MODIFIED)
        }
    }
}
