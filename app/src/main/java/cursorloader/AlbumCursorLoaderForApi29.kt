package cursorloader

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.MediaStore
import androidx.loader.content.CursorLoader
import com.alibaba.wireless.mediabrowser.bean.MediaAlbums
import com.alibaba.wireless.mediabrowser.loader.AlbumCursorLoader
import com.alibaba.wireless.util.AppUtil

/**
 * Album list loader for Android 10 and later, where a "GROUP BY" can no longer be slipped into
 * the selection: it reads every image and video (newest first) and groups them by bucket itself.
 * Rows have the same columns as [AlbumCursorLoader]; the first row is the "All" album, whose
 * count is the total and whose cover is the newest item.
 */
class AlbumCursorLoaderForApi29(context: Context?) : CursorLoader(
    context ?: AppUtil.getApplication(),
    QUERY_URI,
    PROJECTION,
    SELECTION,
    SELECTION_ARGS,
    ORDER_BY
) {

    override fun loadInBackground(): Cursor? {
        val items = super.loadInBackground()
        val result = MatrixCursor(COLUMNS)
        // bucket id -> [id, bucket id, name, cover path, count], in the order buckets first appear
        val buckets = LinkedHashMap<String, Array<Any?>>()
        var total = 0
        var allCover: String? = null
        items?.use { cursor ->
            val idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
            val bucketIdIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID)
            val nameIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)
            val dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
            while (cursor.moveToNext()) {
                val bucketId = cursor.getString(bucketIdIndex) ?: continue
                total++
                val path = cursor.getString(dataIndex)
                if (allCover == null) {
                    allCover = path
                }
                val row = buckets[bucketId]
                if (row == null) {
                    buckets[bucketId] = arrayOf(cursor.getLong(idIndex), bucketId, cursor.getString(nameIndex), path, 1)
                } else {
                    row[4] = (row[4] as Int) + 1
                }
            }
        }
        result.addRow(arrayOf(MediaAlbums.ALL_ALBUM_ID, MediaAlbums.ALL_ALBUM_ID, "All", allCover, total.toString()))
        for (row in buckets.values) {
            row[4] = row[4].toString()
            result.addRow(row)
        }
        return result
    }

    companion object {
        private val QUERY_URI = MediaStore.Files.getContentUri("external")

        private val COLUMNS = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA,
            AlbumCursorLoader.COLUMN_COUNT
        )

        private val PROJECTION = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA
        )

        private const val SELECTION = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0"

        private val SELECTION_ARGS = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
        )

        private const val ORDER_BY = "datetaken DESC"
    }
}
