/*
 * Builds media browser parameters from the navigation URI's query string, copying only keys on a
 * fixed allow-list, then passes them with the original intent to navTo.
 */
package com.alibaba.wireless.mediabrowser.interceptor.dispatcher

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams
import com.alibaba.wireless.mediabrowser.interceptor.InterceptorDispatcher

class DefaultDispatcher : InterceptorDispatcher {

    private val sConsumeKeys = listOf(
            "supportEdit",
            "photoMax",
            "supportPreview",
            "supportOriginal",
            "supportEnsure",
            "actionName",
            "mediaType"

    )

    override fun execute(context: Context?, uri: Uri?, intent: Intent?) {

        val params = MediaBrowserParams()

        // Keys not on the list are dropped; a null URI leaves params at their defaults, but navTo
        // still runs.
        uri?.queryParameterNames?.forEach {
            if (sConsumeKeys.contains(it)) {
                params.update(it, uri.getQueryParameter(it))
            }
        }
        navTo(context, params, intent)
    }
}
