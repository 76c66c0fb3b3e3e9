/*
 * Holds the launch arguments of the current slide session in a lazily created singleton.
 * initParams parses them from the launch URL's query parameters. The page controller later
 * overwrites offerId and videoId for each selected item. destroy drops the instance, so the next
 * getInstance starts empty.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.mro

import android.net.Uri
import android.text.TextUtils
import com.alibaba.wireless.live.unifiedcontainer.ISlideArgsProvider
import java.io.UnsupportedEncodingException

class MROSlideArgsProvider private constructor() : ISlideArgsProvider {

    var url: String? = null

    var spmc: String? = null

    var sceneName: String? = null

    var sessionId: String? = null

    var offerId: Long? = null

    var feedId: String? = null

    /**
     * Filled from the contentId query parameter, not from a parameter named videoId.
     */
    var videoId: Long? = null

    var resourceId: String? = null

    fun initParams(url : String) {
        this.url  = url
        // An empty URL is still stored, but the earlier parsed fields remain because they are only
        // assigned below.
        if (TextUtils.isEmpty(url)) return

        val uri = Uri.parse(url)
        try {
            // A missing string parameter becomes an empty string rather than null.
            spmc = if (uri.getQueryParameter("spmc") == null) "" else uri.getQueryParameter("spmc")
            sceneName = if (uri.getQueryParameter("sceneName") == null) "" else uri.getQueryParameter("sceneName")
            sessionId = if (uri.getQueryParameter("sessionId") == null) "" else uri.getQueryParameter("sessionId")
            // Missing or non-numeric numeric parameters become 0.
            offerId = if (uri.getQueryParameter("offerId") == null) 0 else (uri.getQueryParameter("offerId")!!.toLongOrNull() ?: 0)
            feedId = if (uri.getQueryParameter("feedId") == null) "" else uri.getQueryParameter("feedId")
            // For example, contentId=123 gives 123, while contentId=abc or no contentId gives 0.
            videoId = if (uri.getQueryParameter("contentId") == null) 0 else (uri.getQueryParameter("contentId")!!.toLongOrNull() ?: 0)
            resourceId = if (uri.getQueryParameter("resourceId") == null) "" else uri.getQueryParameter("resourceId")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

    }

    fun destroy(){
        // Clears only the static reference; anyone still holding the old instance keeps its
        // values.
        sInstance = null
    }

    companion object {
        private var sInstance: MROSlideArgsProvider? = null

        @JvmStatic
        fun getInstance(): MROSlideArgsProvider {
            if (sInstance == null) {
                sInstance = MROSlideArgsProvider()
            }
            return sInstance!!
        }
    }
}
