/*
 * Builds the finish button label from the custom text in the params or the default send string,
 * with the selected count formatted in when it is above zero.
 */
package app.mediabrowser.ui

import android.content.Context
import android.text.TextUtils

import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams

object SendButtonText {
    fun buildFinishButtonText(context: Context?, mediaBrowserParams: MediaBrowserParams?, selectedSize: Int?): String? {
        // A null or empty custom text falls back to the resource string.
        var finishButtonText = if (!TextUtils.isEmpty(mediaBrowserParams?.finishButtonText))
            mediaBrowserParams?.finishButtonText
        else
            context?.resources?.getString(R.string.taopai_gallery_send)
        // A null size counts as zero, which leaves the label without a number.
        if ((selectedSize ?: 0) > 0) {
            // The button text and the "with number" suffix together form the format for the count
            finishButtonText = "$finishButtonText${context?.resources?.getString(R.string.taopai_gallery_send_with_number)}"
                .format(selectedSize)
        }
        return finishButtonText
    }
}
