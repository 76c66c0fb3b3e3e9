/*
 * Queries MediaStore for one row per album bucket with its media count, then puts a synthetic
 * "All" row first whose count is the sum of the bucket counts. GROUP BY is carried inside the
 * selection string, so the constructor picks a selection and a matching argument array by media
 * type and API level.
 */
package com.alibaba.wireless.mediabrowser.loader

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.MergeCursor
import android.os.Build
import android.provider.MediaStore

import androidx.loader.content.CursorLoader

import com.alibaba.wireless.mediabrowser.bean.MediaAlbums
import com.alibaba.wireless.util.AppUtil

class AlbumCursorLoader(context: Context?, mediaType: Int) : CursorLoader(context ?: AppUtil.getApplication(),
        QUERY_URI, PROJECTION,
        if (mediaType == 3) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) SELECTION_9 else SELECTION
        } else {
            SELECTION_IMAGE
        }, when (mediaType) {
    3 -> {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) SELECTION_ARGS_9 else SELECTION_ARGS
    }
    2 -> {
        // SELECTION_IMAGE holds a single generic MEDIA_TYPE placeholder, so pairing it with the
        // video argument turns it into a video query.
        SELECTION_VIDEO_ARGS
    }
    else -> {
        SELECTION_IMAGE_ARGS
    }
}, BUCKET_ORDER_BY) {

    override fun loadInBackground(): Cursor? {
        val defaultCursor = super.loadInBackground()
        val cursor = MatrixCursor(COLUMNS)
        var count = 0
        if (defaultCursor != null) {
            // The cursor starts before the first row, so moveToNext visits every bucket; for
            // bucket counts 3 and 5 the All row gets "8".
            while (defaultCursor.moveToNext()) {
                count += defaultCursor.getInt(defaultCursor.getColumnIndex(COLUMN_COUNT))
            }
        }
        // After the counting loop the cursor sits past the end, so it is rewound to take the first
        // bucket's file path as the All cover; with no rows or a null cursor the path is null and
        // the count stays 0.
        val path = if (defaultCursor != null && defaultCursor.moveToFirst()) defaultCursor.getString(defaultCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)) else null
        // The All row repeats ALL_ALBUM_ID as both _ID and BUCKET_ID and carries the summed count
        // as a string.
        cursor.addRow(arrayOf(MediaAlbums.ALL_ALBUM_ID, MediaAlbums.ALL_ALBUM_ID, "All", path, count.toString()))
        return MergeCursor(arrayOf<Cursor?>(cursor, defaultCursor))
    }

    companion object {
        const val COLUMN_COUNT = "count"

        private val QUERY_URI = MediaStore.Files.getContentUri("external")
        private val COLUMNS = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.BUCKET_ID,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA,
                COLUMN_COUNT)

        private val PROJECTION = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.BUCKET_ID,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA,
                "COUNT(*) AS " + COLUMN_COUNT)

        // The resolver wraps the selection in parentheses, so the open "GROUP BY (" is closed by it.
        private const val SELECTION = "((" +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + "OR " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " +
                MediaStore.MediaColumns.SIZE + ">0) GROUP BY (" +
                MediaStore.Images.ImageColumns.BUCKET_ID

        private const val SELECTION_9 = MediaStore.MediaColumns.SIZE + ">0) GROUP BY (" + MediaStore.Images.ImageColumns.BUCKET_ID


        private const val SELECTION_IMAGE = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " +
                MediaStore.MediaColumns.SIZE + ">0) GROUP BY (" +
                MediaStore.Images.ImageColumns.BUCKET_ID

        private const val BUCKET_ORDER_BY = "datetaken DESC"

        private val SELECTION_ARGS_9 = arrayOf<String>()
        private val SELECTION_ARGS = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        private val SELECTION_IMAGE_ARGS = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
        private val SELECTION_VIDEO_ARGS = arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
    }
}
