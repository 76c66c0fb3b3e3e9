/*
 * Holds display options for a half-screen popup and can be serialized. parseFromUri fills the
 * fields from a URI's query parameters, overwriting them in place, and returns the same instance.
 */
package com.alibaba.wireless.detail_flow.halfscreen

import android.net.Uri
import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ODHalfScreenConfig(
    var version: String? = "",
    var contentType: String? = "",
    var cornerRadius: Int? = 0,
    var animation: String? = "",
    var maskColor: String? = "#00000000",
    var seekBarColor: String? = "#00000000",
) : Serializable {
    fun parseFromUri(configUri: Uri): ODHalfScreenConfig {
        version = configUri.getQueryParameter("version")
        contentType = configUri.getQueryParameter("contentType")
        // If the parameter is absent, the value becomes null. A non-numeric value makes toInt
        // throw NumberFormatException.
        cornerRadius = configUri.getQueryParameter("cornerRadius")?.toInt()
        animation = configUri.getQueryParameter("animation")
        // Only the two colors fall back to the constructor default. The other fields become null
        // when their parameter is absent.
        maskColor = configUri.getQueryParameter("maskColor")?:"#00000000"
        seekBarColor = configUri.getQueryParameter("seekBarColor")?:"#00000000"
        return this
    }
}
