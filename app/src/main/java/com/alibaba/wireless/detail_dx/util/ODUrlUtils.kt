/*
 * Builds and inspects URLs with android.net.Uri. It merges extra query parameters into a URL while
 * keeping its fragment, reads the query into a map, and reduces a URL to its scheme, host and
 * path.
 */
package com.alibaba.wireless.detail_dx.util

import android.net.Uri

object ODUrlUtils {
    /**
     * 拼接参数字符串到原始url，原始 url 包含的参数优先
     */
    @JvmStatic
    fun appendQuery(
        url: String?,
        appendedParams: Map<String, String>,
        forceReplace: Boolean = false
    ): String? {
        if (url == null || "" == url) {
            return url
        }

        // The part from the last '#' onward is cut off here and appended unchanged after the
        // rebuilt query.
        val fragmentIndex = url.lastIndexOf("#")
        val fragment = if (fragmentIndex > -1) {
            url.substring(fragmentIndex)
        } else {
            ""
        }
        val originParams = getQueryMap(url).toMutableMap()
        // In a map sum the right-hand map wins on duplicate keys. With ?x=1 in the URL and x=2
        // appended, the result keeps x=1 unless forceReplace is set.
        val combinedParams = if (forceReplace) {
            originParams + appendedParams
        } else {
            appendedParams + originParams
        }

        val uriBuilder = Uri.parse(url.substringBeforeLast("#")).buildUpon()
        // The old query is cleared and every merged pair is added again, so Uri.Builder encodes
        // them and the parameter order follows the merged map.
        uriBuilder.clearQuery()

        for ((key, value) in combinedParams) {
            uriBuilder.appendQueryParameter(key, value)
        }

        return uriBuilder.toString().trim(*charArrayOf()) + fragment
    }

    /**
     * 拼接参数字符串到原始url，原始 url 包含的参数优先
     */
    @JvmStatic
    fun appendQuery(
        url: String?,
        forceReplace: Boolean = false,
        vararg queryPairs: Pair<String, String>
    ): String? {
        val map = LinkedHashMap<String, String>()

        // A later pair with the same key replaces an earlier one.
        for (pair in queryPairs) {
            map[pair.first] = pair.second
        }

        return appendQuery(url, map, forceReplace)
    }

    @JvmStatic
    fun getQueryMap(url: String?): Map<String, String> {
        if (url.isNullOrBlank()) {
            return HashMap()
        }

        return try {
            getQueryMap(Uri.parse(url))
        }  catch (t: Exception) {
            HashMap()
        }
    }

    @JvmStatic
    fun getQueryMap(uri: Uri): Map<String, String> {
        val map = HashMap<String, String>()
        for (key in uri.queryParameterNames) {
            // For a repeated key only its first value is kept.
            map[key] = uri.getQueryParameter(key) ?: continue
        }

        return map
    }

    @JvmStatic
    fun getHostPath(url: String?): String? {
        if (url == null || "" == url) return url

        val uri = Uri.parse(url)
        return "${uri.scheme}://${uri.host}/${uri.path?.trimStart('/')}"
    }

    @JvmStatic
    fun getQueryParam(url: String?, paramName: String?): String? {
        if (url == null || "" == url || paramName == null) return null

        return Uri.parse(url).getQueryParameter(paramName)
    }
}
