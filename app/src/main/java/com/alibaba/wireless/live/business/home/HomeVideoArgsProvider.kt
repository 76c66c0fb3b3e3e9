/*
 * Holds video page arguments parsed from a URL's query string in one lazily created shared object.
 * A caller passes the URL to initParams, readers take the fields from instance, and destroy drops
 * the object so the next access starts with empty fields.
 */
package com.alibaba.wireless.live.business.home

import android.net.Uri
import android.text.TextUtils

import java.io.UnsupportedEncodingException

class HomeVideoArgsProvider private constructor() {

    companion object {
        private var sInstance: HomeVideoArgsProvider? = null
        private val sSInstance: HomeVideoArgsProvider?
            get() {
                if (sInstance == null) {
                    sInstance = HomeVideoArgsProvider()
                }
                return sInstance
            }

        @JvmStatic
        val instance: HomeVideoArgsProvider
            get() = sSInstance!!
    }

    var url: String? = null
    var spmc: String? = null
    var feedId: String? = null
    var resourceId: String? = null
    var videoId: Long? = null
    var offerId: Long? = null
    var sessionId: String? = null
    var sceneName: String? = null


    /**
     * When Url is empty, only url is overwritten and the other fields keep their last values.
     * Otherwise each string field gets its query value or "", and offerId=12&videoId=abc gives
     * offerId 12 and videoId 0.
     */
    fun initParams(Url: String) {
        this.url = Url

        if (!TextUtils.isEmpty(Url)) {
            val uri = Uri.parse(Url)
            try {
                spmc = uri.getQueryParameter("spmc") ?: ""
                sceneName = uri.getQueryParameter("sceneName") ?: ""
                sessionId = uri.getQueryParameter("sessionId") ?: ""
                // A non-numeric offerId or videoId is stored as 0, the same as a missing one.
                offerId = uri.getQueryParameter("offerId")?.toLongOrNull() ?: 0L
                feedId = uri.getQueryParameter("feedId") ?: ""
                videoId = uri.getQueryParameter("videoId")?.toLongOrNull() ?: 0L
                resourceId = uri.getQueryParameter("resourceId") ?: ""
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Only the shared reference is cleared; anyone still holding the old object keeps its values.
     */
    fun destroy() {
        sInstance = null
    }
}
