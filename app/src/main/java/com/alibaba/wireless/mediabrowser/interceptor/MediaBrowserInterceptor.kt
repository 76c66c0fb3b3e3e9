/*
 * Routes navigation URIs whose host matches the media browser host to a dispatcher chosen by exact
 * path, and reports whether it took the URI. A null URI, another host, or a null or unknown path
 * returns false so the URI is left for other handling. A match runs the dispatcher and returns
 * true.
 */
package com.alibaba.wireless.mediabrowser.interceptor

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.alibaba.wireless.mediabrowser.interceptor.dispatcher.DefaultDispatcher
import com.alibaba.wireless.mediabrowser.interceptor.dispatcher.DirectSelectDispatcher
import com.alibaba.wireless.nav.Interceptor

class MediaBrowserInterceptor : Interceptor {


    override fun getKey(): String {
        return "divine_media_browser"
    }

    override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        // The path must equal a constant exactly, so "/index.htm" and "/direct/index.htm" match
        // but the same path with a trailing slash does not.
        if (uri == null || HOST_MEDIA_BROWSER != uri.host || uri.path == null) {
            return false
        }
        val dispatcher: InterceptorDispatcher? = when (uri.path) {
            PATH_DEFAULT -> DefaultDispatcher()
            PATH_DIRECT_SELECT -> DirectSelectDispatcher()
            else -> null
        }
        if (dispatcher == null) {
            return false
        }
        dispatcher.execute(context, uri, intent)
        return true
    }

    override fun setConfig(config: String?) {
    }


    companion object {
        private const val HOST_MEDIA_BROWSER = "mediabrowser.example"
        private const val PATH_DEFAULT = "/index.htm"

        private const val PATH_DIRECT_SELECT = "/direct/index.htm"
        const val COMMON_REQUEST_CODE = 2453
        const val COMMON_BROADCAST_ACTION = "mediaBrowserActionName"
    }

}
