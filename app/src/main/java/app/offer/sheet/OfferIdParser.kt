/*
 * Extracts an offer id from a URL: the offerId query parameter, else the text between "/offer/"
 * and ".html", else empty.
 */
package app.offer.sheet

import android.net.Uri

class OfferIdParser {
    fun parseOfferId(url: String?):String {
        return url?.let {
            Uri.parse(url).getQueryParameter("offerId")
                    ?: url.substringAfter("/offer/", "").substringBefore(".html", "")

        } ?: ""
    }
    companion object {
        val instance = OfferIdParser()
    }

}
