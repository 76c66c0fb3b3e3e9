/*
 * Builds one MediaBean from the cursor's current row. Rows whose MIME type contains "image" become
 * a MediaImage, and all other rows become a MediaVideo that is filled column by column and sent to
 * VideoCoverHelper for a cover. Both kinds then get the modification time. Any exception is logged
 * and whatever was built so far is returned, so a caller can get null or a partly filled bean.
 */
package app.media4

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.alibaba.wireless.mediabrowser.bean.MediaImage
import com.alibaba.wireless.mediabrowser.bean.MediaVideo
import com.alibaba.wireless.mediabrowser.helper.VideoCoverHelper
import kotlin.jvm.internal.Ref

object CursorMediaParser {

    fun readMediaBean(context: Context?, cursor: Cursor): MediaBean? {
        // Held in a Ref so that the cover callbacks below reach the same bean they were created
        // for.
        var ref = Ref.ObjectRef<MediaBean>()
        try {
            val mimeTypeColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
            val mimeType = cursor.getString(mimeTypeColumnIndex)
            // The match is case-sensitive, and an empty or null MIME type falls through to the
            // video branch.
            if (!TextUtils.isEmpty(mimeType) && mimeType.contains("image", false)) {
                ref.element = MediaImage.valueOf(cursor)
            } else {
                val mediaVideo = MediaVideo()
                ref.element = mediaVideo
                val idColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
                val id = cursor.getLong(idColumnIndex)
                mediaVideo.id = id
                val dataColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                val path = cursor.getString(dataColumnIndex)
                mediaVideo.path = path
                val sizeColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                val size = cursor.getLong(sizeColumnIndex)
                mediaVideo.size = size
                val displayNameColumnIndex =
                    cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                val displayName = cursor.getString(displayNameColumnIndex)
                mediaVideo.displayName = displayName
                mediaVideo.mimeType = mimeType
                val widthColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)
                val width = cursor.getLong(widthColumnIndex)
                mediaVideo.width = width
                val heightColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)
                val height: Long = cursor.getLong(heightColumnIndex)
                mediaVideo.height = height
                // Unlike the other columns, this one uses getColumnIndexOrThrow, so a cursor
                // without DURATION throws here and the video is returned without a duration, a
                // cover request or a modification time.
                val duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                mediaVideo.duration = duration
                // 视频请求缩略图
                VideoCoverHelper.requestCover(
                    context,
                    mediaVideo,
                    object : VideoCoverHelper.IVideoCoverCallback {
                        // The callbacks write through ref, so a cover URI lands on this MediaVideo
                        // whenever VideoCoverHelper calls back; an error leaves coverUri
                        // untouched.
                        override fun onCoverFinish(coverUri: String?) {
                            (ref.element as MediaVideo).coverUri = coverUri
                        }

                        override fun onCoverError(url: String?) {
                        }

                        override fun onCoverFinishByFileExists(url: String?) {
                            (ref.element as MediaVideo).coverUri = url
                        }
                    })
            }
            val dateModifiedColumnIndex =
                cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
            val lastModifiedTime = cursor.getLong(dateModifiedColumnIndex)
            ref.element?.lastModifiedTime = lastModifiedTime
        }  catch (e: java.lang.Exception) {
            // Any Exception from the reads ends up here, and the method then returns ref.element,
            // which is null if the failure came before a bean was assigned.
            Log.e("MediaVideo", "read cursor fail " + e.message)
        }
        return ref.element
    }
}
