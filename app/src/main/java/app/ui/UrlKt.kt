/*
 * Builds and reads URL query strings with android.net.Uri. mergeParams takes the existing query
 * via parseQueryMap, combines it with new parameters, and rebuilds the URL with its fragment kept.
 * appendParams wraps it with the existing values taking priority.
 */
package app.ui

import android.net.Uri

fun mergeParams(url: String?, paramMap: Map<String, String>, isLow: Boolean): String? {
    val result = if (!url.isNullOrEmpty()) {
        var suffix = ""
        var base: String = url
        // The fragment is split off first and added back at the end, so rebuilding the query does
        // not lose it.
        val start = url.indexOf("#")
        if (start > -1) {
            suffix = url.substring(start)
            base = url.substring(0, start)
        }

        var params: Map<String, String> = parseQueryMap(url).toMutableMap()
        // With map addition the right-hand map wins on duplicate keys. If the URL has a=1 and
        // paramMap has a=2, isLow true gives a=2 and false gives a=1. Parameter order may differ
        // from the original URL.
        params = if (isLow) params + paramMap else paramMap + params
        Uri.parse(base).buildUpon().apply {
            clearQuery() // 清除原有的查询参数
            for ((k, v) in params) {
                appendQueryParameter(k, v)
            }
        }.toString().trim('/', '#') + suffix
    } else {
        url
    }

    return result
}

fun appendParams(url: String?, vararg pairs: Pair<String, String>): String? {
    val params = pairs.toMap()
    return mergeParams(url, params, false)
}

fun getBaseUrl(url: String?): String? {
    val result = if (!url.isNullOrEmpty()) {
        val uri = Uri.parse(url)
        "${uri.scheme}://${uri.host}/${uri.path?.trim('/')}"
    } else {
        url
    }

    return result
}

fun Uri.getQueryMap(): Map<String, String> {
    return HashMap<String, String>().apply {
        for (param in this@getQueryMap.queryParameterNames) {
            // Only the first value is kept for a name that is repeated.
            val value = this@getQueryMap.getQueryParameter(param)
            if (value != null) {
                put(param, value)
            }
        }
    }
}

fun parseQueryMap(url: String?): Map<String, String> {
    if(url.isNullOrBlank()){
        return HashMap()
    }

    return try {
        Uri.parse(url).getQueryMap()
    } catch (e: Exception) {
        HashMap()
    }
}

fun getOfferId(url: String?): String? {
    return if (!url.isNullOrEmpty()) {
        val uri = Uri.parse(url)
        uri.getQueryParameter("offerId")
    } else {
        null
    }

}
