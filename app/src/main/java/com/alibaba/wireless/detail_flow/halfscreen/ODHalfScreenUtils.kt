/*
 * Extracts an offer ID from a content URL, using its offerId query parameter if present and
 * otherwise the text between "/offer/" and ".html".
 */
package com.alibaba.wireless.detail_flow.halfscreen

import android.net.Uri

object ODHalfScreenUtils {

    fun getOfferIDFromContentUrl(contentUrl: String?): String {
        var offerID = ""
        contentUrl?.let {
            offerID = Uri.parse(it).getQueryParameter("offerId") ?: run {
                val start = it.indexOf("/offer/")
                val end = it.indexOf(".html")
                // The 7 skips the length of "/offer/", so ".../offer/123.html" gives "123"; a
                // missing marker, or ".html" before it, gives "", as does a null URL.
                if (start >= 0 && end >= start + 7) it.substring(start + 7, end) else ""
            }
        }
        return offerID
    }
}
