/*
 * Opens the media browser in direct image-selection mode with fixed settings: editing, preview,
 * original and ensure are all off and the type is image. Any query parameters in the URI are
 * ignored.
 */
package com.alibaba.wireless.mediabrowser.interceptor.dispatcher

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams
import com.alibaba.wireless.mediabrowser.interceptor.InterceptorDispatcher

class DirectSelectDispatcher : InterceptorDispatcher {

    override fun execute(context: Context?, uri: Uri?, intent: Intent?) {

        val params = MediaBrowserParams().apply {
            supportOriginal = false
            supportEdit = false
            supportEnsure = false
            supportPreview = false
            mediaType = "image"
            browserMode = "direct"
        }

        navTo(context, params, intent)
    }
}
