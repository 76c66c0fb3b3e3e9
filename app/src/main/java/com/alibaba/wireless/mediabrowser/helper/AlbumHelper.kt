/*
 * Builds the album's finish button label from the caller's text, or from the default send string
 * when that text is empty.
 */
package com.alibaba.wireless.mediabrowser.helper

import android.content.Context
import android.text.TextUtils
import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams

object AlbumHelper {
    fun getFinishButtonText(context: Context?, params: MediaBrowserParams?, size: Int?): String? {
        var buttonText: String? = null;
        buttonText= if (TextUtils.isEmpty(params?.finishButtonText)) {
            context?.resources?.getString(R.string.taopai_gallery_send)
        } else {
            params?.finishButtonText
        }
        val selectSize = size ?: 0
        if (selectSize > 0) {
            // For a count above zero, the numbered suffix string is appended and the result is
            // formatted with size. A null or zero size keeps the plain label.
            buttonText = String.format(buttonText + context?.resources?.getString(R.string.taopai_gallery_send_with_number), size)
        }
        return buttonText
    }
}
