/*
 * Decides whether a picked video or a growing selection breaks the import limits and tells the
 * user which one was hit. isVideoDisable and isCountOver answer the question silently, returning
 * false when media, params or count is null. showVideoDialog runs the same size-then-duration
 * tests as isVideoDisable and opens the matching one-button dialog, while showCountDialog only
 * shows a toast. Both dialog builders read their texts from string resources and fill in numbers
 * with String.format.
 */
package com.alibaba.wireless.mediabrowser.helper

import android.content.Context
import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams
import com.alibaba.wireless.mediabrowser.page.gallery.view.TpMessageGeneralDialog
import com.alibaba.wireless.mediabrowser.bean.TaopaiParams
import com.taobao.taopai.business.util.ToastUtil

object MediaSelectDialogHelper {
    /**
     * Returns true when the video is over the size limit or over the duration limit.
     */
    fun isVideoDisable(media: MediaBean?, params: MediaBrowserParams?): Boolean {
        return if (null == media || null == params) {
            // Duration is in milliseconds and compared in whole seconds, so 30999 ms passes a 30 s
            // limit.
            false
        } else ImportSizeHelper.isOverSize(media.size, params.mMaxImportVideoSize.toLong())
                || media.duration / 1000 > params.maxImportVideoDuration
    }

    fun isCountOver(selectSize: Int?, params: TaopaiParams?): Boolean {
        // Reaching photoMax already counts as over, so it blocks picking one more.
        return null != selectSize && null != params && selectSize >= params.photoMax
    }

    /**
     * Shows nothing when neither limit is exceeded, so it is meant to follow a true result from
     * isVideoDisable.
     */
    fun showVideoDialog(
        context: Context?,
        media: MediaBean?,
        params: MediaBrowserParams?
    ) {
        if (null == context || null == media || null == params) {
            return
        }
        // Size is checked first; a video over both limits only gets the size dialog.
        if (ImportSizeHelper.isOverSize(media.size, params.mMaxImportVideoSize.toLong())) {
            showSizeDialog(context, media, params)
        } else if (media.duration / 1000 > params.maxImportVideoDuration) {
            showTimeDialog(context, params)
        }
    }

    private fun showSizeDialog(context: Context, media: MediaBean, params: MediaBrowserParams) {
        var content = context.resources.getString(R.string.taopai_video_import_size_over)
        // Both numbers are bytes floored to whole MiB by two integer divisions, so a
        // 20,971,519-byte video is shown as 19.
        content = String.format(content, media.size / 1024 / 1024,
            params.mMaxImportVideoSize * 5 / 1024 / 1024)
        val gotItButton = TpMessageGeneralDialog.ButtonItem()
        gotItButton.buttonType = 1
        gotItButton.text = context.resources.getString(R.string.taopai_dialog_i_know)
        gotItButton.select()
        val buttons = ArrayList<TpMessageGeneralDialog.ButtonItem>()
        buttons.add(gotItButton)
        val message =
            TpMessageGeneralDialog(context, context.resources.getString(R.string.taopai_video_import_over_size_title), content, buttons, null)
        message.show()
        val property = HashMap<String, String>()
        // This map is filled but not passed on anywhere here.
        property["size"] = media.size.toString()
    }

    /**
     * Does not test the count itself; it always shows the toast, and a null params passes null as
     * the format argument.
     */
    fun showCountDialog(context: Context?, params: TaopaiParams?) {
        var noticeString = context?.resources?.getString(R.string.taopai_album_maximum_medias)
        if (noticeString == null) {
            noticeString = ""
        }
        // Without a context the format string is "", so the toast text is empty.
        noticeString = String.format(noticeString, params?.photoMax)
        ToastUtil.toastShow(context, noticeString)
    }

    private fun showTimeDialog(context: Context, params: TaopaiParams) {
        var content: String?
        if (params.maxImportVideoDuration < 60) {
            content = context.resources.getString(R.string.taopai_video_import_time_over_s)
            content = String.format(content,
                params.maxImportVideoDuration)
        } else {
            content = context.resources.getString(R.string.taopai_video_import_time_over_min)
            content = String.format(content,
                params.maxImportVideoDuration / 60)
        }
        val gotItButton = TpMessageGeneralDialog.ButtonItem()
        gotItButton.buttonType = 1
        gotItButton.text = context.resources.getString(R.string.taopai_dialog_i_know)
        gotItButton.select()
        val buttons = ArrayList<TpMessageGeneralDialog.ButtonItem>()
        buttons.add(gotItButton)
        val message =
            TpMessageGeneralDialog(context, context.resources.getString(R.string.taopai_video_import_over_time_title),
                content, buttons, null)
        message.show()
    }
}
