/*
 * Holds query parameters parsed from a video page URL in a lazily created shared instance.
 * initParams fills the fields from the URL. destroy clears the shared reference, so the next
 * access to instance creates a fresh, empty object.
 */
package com.alibaba.wireless.live.business.mro

import android.net.Uri
import android.text.TextUtils

import java.io.UnsupportedEncodingException

class MROHomeVideoArgsProvider private constructor() {

    var spmc: String? = null
    var sceneName: String? = null
    var sessionId: String? = null
    var offerId: Long? = null
    var url: String? = null
    var feedId: String? = null
    var videoId: Long? = null
    var resourceId: String? = null

    fun initParams(url: String) {
        this.url = url
        // An empty URL is still stored, but all other fields keep their previous values.
        if (TextUtils.isEmpty(url)) {
            return
        }
        val uri = Uri.parse(url)
        try {
            // Missing string parameters become empty strings rather than null.
            spmc = uri.getQueryParameter("spmc") ?: ""
            sceneName = uri.getQueryParameter("sceneName") ?: ""
            sessionId = uri.getQueryParameter("sessionId") ?: ""
            // A missing or non-numeric offerId becomes 0.
            offerId =
                if (uri.getQueryParameter("offerId") == null) 0L else uri.getQueryParameter("offerId")!!
                    .toLongOrNull() ?: 0L
            feedId = uri.getQueryParameter("feedId") ?: ""
            // The contentId parameter feeds videoId; as with offerId, a value such as "abc" yields
            // 0.
            videoId =  if (uri.getQueryParameter("contentId") == null) 0L else uri.getQueryParameter("contentId")!!
                .toLongOrNull() ?: 0L
            resourceId = uri.getQueryParameter("resourceId") ?: ""
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }
    fun destroy() {
        sInstance = null
    }
    companion object {
        private var sInstance: MROHomeVideoArgsProvider? = null
            get() {
                if (field == null) {
                    field = MROHomeVideoArgsProvider()
                }
                return field
            }

        @JvmStatic
        val instance: MROHomeVideoArgsProvider
            get() = sInstance!!
    }

}
