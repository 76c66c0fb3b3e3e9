/*
 * Sends navigation URIs for one fixed host to a media browser handler picked by path, and records
 * which kind of dispatch was chosen before running it. The intercept method returns false for a
 * null URI, another host, a null path or an unknown path, and true only after a dispatcher's
 * execute has run.
 */
package app.mediabrowser

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.wireless.mediabrowser.interceptor.InterceptorDispatcher
import com.alibaba.wireless.mediabrowser.log.DispatchType
import com.alibaba.wireless.nav.Interceptor
import app.mediabrowser2.ImageDirectInterceptor
import app.mediabrowser2.QueryParamInterceptor
import mediabrowser.tracking.MediaBrowserTracker

class MediaBrowserInterceptor : Interceptor {

    override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
        val parsedUri = uri
        if (parsedUri == null || "mediabrowser.1688.com" != parsedUri.host || parsedUri.path == null) return false

        // Tracking happens inside each branch, so unknown paths are never counted.
        val dispatcher: InterceptorDispatcher? = when (parsedUri.path) {
            "/index.htm" -> {
                MediaBrowserTracker.trackDispatch(DispatchType.DEFAULT)
                QueryParamInterceptor()
            }
            "/direct/index.htm" -> {
                MediaBrowserTracker.trackDispatch(DispatchType.DIRECT_SELECT)
                ImageDirectInterceptor()
            }
            else -> null
        }

        if (dispatcher == null) return false
        // Context and intent are passed on unchanged and may be null.
        dispatcher.execute(context, parsedUri, intent)
        return true
    }

    override fun getKey(): String = "divine_media_browser"

    /**
     * Any config string is ignored.
     */
    override fun setConfig(config: String?) = Unit
}
