/*
 * Parses a URL's query into a key-value map while keeping literal '+' signs, which plain URL
 * decoding turns into spaces. getQueryParams splits the raw encoded query on '&' and cuts each
 * pair at its first '='. It then runs both halves through fixUrlDecodeString, which escapes stray
 * '%' and '+' characters before decoding as UTF-8.
 */
package com.alibaba.wireless.live.util

import android.net.Uri
import android.text.TextUtils

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * 链接工具
 */
class LiveURLUtil {
    companion object {
        @JvmStatic
        fun getQueryParams(url:String?):HashMap<String?, String?> {
            return getQueryParams(Uri.parse(url))
        }

        /**
         * 调用uri.getQueryParams() 如果url中包含"+", 会解析成空格。需要进行替换后再解析。
         */
        @JvmStatic
        fun getQueryParams(uri: Uri?):HashMap<String?, String?>{
            val map: HashMap<String?, String?> = HashMap()
            // A null uri, or a uri without a query, yields an empty map.
            uri ?: return map

            // The encoded form is used so that '+' and '%' escapes are still intact when
            // fixUrlDecodeString sees them.
            val params = uri.encodedQuery?.split("&")
            if (params != null && params.isNotEmpty()) {
                for (item in params) {
                    val locationEqualSign = item.indexOf("=")
                    // Pairs with no '=' are skipped. A pair such as 'a=b=c' gives key 'a' and
                    // value 'b=c'.
                    if (item.isNotEmpty() && locationEqualSign + 1 <= item.length && locationEqualSign >= 0) {
                        try {
                            var key: String? = item.substring(0, locationEqualSign)
                            key = fixUrlDecodeString(key)
                            var value: String? = item.substring(locationEqualSign + 1)
                            value = fixUrlDecodeString(value)
                            // An empty key or value comes back as null, so a pair like 'a=' is
                            // left out. A repeated key keeps its last value.
                            if (key != null && value != null) {
                                map[key] = value
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            return map
        }

        @JvmStatic
        fun fixUrlDecodeString(str: String?): String? {
            if (TextUtils.isEmpty(str)) return null
            var str: String? = str
            try {
                // A '%' not followed by two hex digits becomes '%25' so the decoder reads it
                // literally. For example, '50%off+x' becomes '50%25off%2Bx' and decodes back to
                // '50%off+x'.
                str = str?.let { "%(?![0-9a-fA-F]{2})".toRegex().replace(it, "%25") }
                str = str?.let { "\\+".toRegex().replace(it, "%2B") }
                str = URLDecoder.decode(str, "utf-8")
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            return str
        }
    }
}
