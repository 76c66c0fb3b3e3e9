/*
 * Acts as a function over LogParams that writes the failing image URL, its media data and the
 * load-fail event's codes and message as named parameters.
 */
package com.alibaba.wireless.scan.kernel

import com.alibaba.wireless.scan.common.LogParams
import imageevent.LocalLoadFailEvent

class ImageLoadFailedLogger(
    private val url: String,
    private val mediaData: String,
    private val event: LocalLoadFailEvent?
) : (LogParams) -> Unit {
    override fun invoke(params: LogParams) {
        params.putParam(url, "url")
        params.putParam(mediaData, "mediaData")
        // A null event or field is written as the text "null", so each key is always present.
        params.putParam(event?.resultCode?.toString() ?: "null", "resultCode")
        params.putParam(event?.httpCode?.toString() ?: "null", "httpCode")
        params.putParam(event?.httpMessage ?: "null", "httpMessage")
    }
}
