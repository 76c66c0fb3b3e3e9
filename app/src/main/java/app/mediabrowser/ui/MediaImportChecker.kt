/*
 * Enforces import limits for the media browser. A video fails when its size exceeds the configured
 * maximum or its duration, divided by 1000, exceeds the duration limit. A photo count fails once
 * it reaches photoMax. isVideoOverLimit answers silently, while checkImportedVideo runs the same
 * two tests in order and shows a one-button dialog for the first that fails. Null inputs to the
 * checks report no limit.
 */
package app.mediabrowser.ui

import android.content.Context
import android.widget.Toast

import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams
import com.alibaba.wireless.mediabrowser.helper.ImportSizeHelper
import com.alibaba.wireless.mediabrowser.page.gallery.view.TpMessageGeneralDialog
import com.alibaba.wireless.util.ToastUtils

import java.util.ArrayList
import java.util.HashMap

object MediaImportChecker {
    fun isVideoOverLimit(mediaBean: MediaBean?, mediaBrowserParams: MediaBrowserParams?): Boolean {
        if (mediaBean != null && mediaBrowserParams != null) {
            // Size is tested before duration. For example, a duration of 61000 with a limit of 60
            // gives 61 > 60, so the video is over the limit.
            return ImportSizeHelper.isOverSize(mediaBean.size, mediaBrowserParams.mMaxImportVideoSize.toLong()) ||
                    mediaBean.duration / 1000 > mediaBrowserParams.maxImportVideoDuration
        }
        return false
    }

    fun isPhotoLimitReached(photoCount: Int?, mediaBrowserParams: MediaBrowserParams?): Boolean {
        // Reached means at or above the maximum, so 9 photos with photoMax 9 gives true. A null
        // count, null params or null photoMax gives false.
        return photoCount?.let { photos ->
            mediaBrowserParams?.photoMax?.let { maxPhotos ->
                photos >= maxPhotos
            }
        } ?: false
    }

    fun showMaxPhotosToast(mContext: Context?, mediaBrowserParams: MediaBrowserParams?) {
        // With no context the format string is empty, so the toast text is empty; otherwise
        // photoMax fills the string's placeholder.
        ToastUtils.showToast(
            Toast.LENGTH_SHORT,
            mContext?.resources?.getString(R.string.taopai_album_maximum_medias).orEmpty()
                .format(mediaBrowserParams?.photoMax), false
        )
    }

    fun checkImportedVideo(mContext: Context?, data: MediaBean?, mediaBrowserParams: MediaBrowserParams?) {
        if (mContext == null || data == null || mediaBrowserParams == null) {
            return
        } else if (ImportSizeHelper.isOverSize(data.size, mediaBrowserParams.mMaxImportVideoSize.toLong())) {
            val maxSize = mediaBrowserParams.mMaxImportVideoSize * 5 / 1024 / 1024
            val sizeStr = mContext.resources.getString(R.string.taopai_video_import_size_over)
                .format(data.size / 1024 / 1024, maxSize)
            // This is the dialog's only button, selected and labelled with the acknowledge text.
            val ok = TpMessageGeneralDialog.ButtonItem().apply {
                select()
                setText(mContext.resources.getString(R.string.taopai_dialog_i_know))
                notifyChanged()
            }
            TpMessageGeneralDialog(
                mContext,
                mContext.resources.getString(R.string.taopai_video_import_over_size_title),
                sizeStr,
                ArrayList<TpMessageGeneralDialog.ButtonItem>().apply { add(ok) },
                null
            ).show()
            val dataTrackMap = HashMap<String, String>()
            dataTrackMap["size"] = data.size.toString()
        } else if (data.duration / 1000 > mediaBrowserParams.maxImportVideoDuration) {
            // Limits under 60 use the seconds text and others the minutes text. A limit of 30
            // gives the seconds message with 30, and a limit of 180 gives the minutes message with
            // 3.
            val durationStr = if (mediaBrowserParams.maxImportVideoDuration < 60) {
                mContext.resources.getString(R.string.taopai_video_import_time_over_s)
                    .format(mediaBrowserParams.maxImportVideoDuration)
            } else {
                mContext.resources.getString(R.string.taopai_video_import_time_over_min)
                    .format(mediaBrowserParams.maxImportVideoDuration / 60)
            }
            val ok = TpMessageGeneralDialog.ButtonItem().apply {
                select()
                setText(mContext.resources.getString(R.string.taopai_dialog_i_know))
                notifyChanged()
            }
            TpMessageGeneralDialog(
                mContext,
                mContext.resources.getString(R.string.taopai_video_import_over_time_title),
                durationStr,
                ArrayList<TpMessageGeneralDialog.ButtonItem>().apply { add(ok) },
                null
            ).show()
        }
    }
}
