/*
 * Returns the input string unchanged only if it parses as an http or https URI with a host and no
 * user-info part. Anything else yields null, including non-strings and unparsable text.
 */
package com.alibaba.wireless.orderlistV2.aitab

import java.net.URI
import java.util.Locale

object HttpUrlSanitizer {
    private val allowedSchemes = setOf("http", "https")

    fun sanitizeHttpUrl(raw: Any?): String? {
        val value = raw as? String ?: return null
        if (value.isBlank() || value != value.trim()) return null
        val uri = runCatching { URI(value) }.getOrNull() ?: return null
        val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return null
        if (scheme !in allowedSchemes) return null
        if (uri.host.isNullOrBlank() || uri.userInfo != null) return null
        return value
    }
}
