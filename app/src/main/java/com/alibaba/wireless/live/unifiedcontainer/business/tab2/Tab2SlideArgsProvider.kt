/*
 * Keeps the slide page's query arguments in one shared instance. initParams fills the fields from
 * a URL's query string, other code reads or overwrites the public fields, and destroy drops the
 * instance. getInstance builds the instance lazily, so the next call after destroy returns a new
 * object whose fields are all null.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2

import android.net.Uri
import android.text.TextUtils
import com.alibaba.wireless.live.unifiedcontainer.ISlideArgsProvider
import java.io.UnsupportedEncodingException

/**
 * The private constructor leaves the companion's sInstance getter as the only place an instance is
 * created.
 */
class Tab2SlideArgsProvider private constructor() : ISlideArgsProvider {

    var url: String? = null
    var spmc: String? = null
    var sceneName: String? = null
    var sessionId: String? = null
    var offerId: Long? = null
    var feedId: String? = null
    var videoId: Long? = null
    var resourceId: String? = null
    var coverImg: String? = null

    /**
     * 从url的query参数中解析滑动页参数，缺失的参数取空串或0。
     */
    fun initParams(url: String) {
        // The URL is stored even when empty; in that case the other fields keep whatever values
        // they already had.
        this.url = url
        if (!TextUtils.isEmpty(url)) {
            val parse = Uri.parse(url)
            try {
                // A parameter present with no value, as in "?spmc=&x=1", yields the empty string
                // from getQueryParameter, so it ends up the same as a missing one.
                spmc = if (parse.getQueryParameter("spmc") == null) "" else parse.getQueryParameter("spmc")
                sceneName = if (parse.getQueryParameter("sceneName") == null) "" else parse.getQueryParameter("sceneName")
                sessionId = if (parse.getQueryParameter("sessionId") == null) "" else parse.getQueryParameter("sessionId")
                // A non-numeric offerId or videoId is stored as 0, the same as a missing one.
                this.offerId = if (parse.getQueryParameter("offerId") == null) 0L else (parse.getQueryParameter("offerId").toLongOrNull() ?: 0L)
                feedId = if (parse.getQueryParameter("feedId") == null) "" else parse.getQueryParameter("feedId")
                videoId = if (parse.getQueryParameter("videoId") == null) 0L else (parse.getQueryParameter("videoId").toLongOrNull() ?: 0L)
                resourceId = if (parse.getQueryParameter("resourceId") == null) "" else parse.getQueryParameter("resourceId")
                coverImg = if (parse.getQueryParameter("coverImg") == null) "" else parse.getQueryParameter("coverImg")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

        }
    }

    fun destroy() {
        // Only clears the shared reference; existing holders of the old object keep it and its
        // values.
        sInstance = null
    }

    companion object {

        private var sInstance: Tab2SlideArgsProvider? = null
            get() {
                // Creates the instance on first read and after every destroy, so the field is
                // never null when returned.
                if (field == null) {
                    field = Tab2SlideArgsProvider()
                }
                return field
            }

        @JvmStatic
        fun getInstance(): Tab2SlideArgsProvider {
            // The `!!` cannot fail because the getter above never returns null.
            return sInstance!!
        }
    }
}
