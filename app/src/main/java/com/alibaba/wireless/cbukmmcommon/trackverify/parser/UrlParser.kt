/*
 * Pulls the query parameters out of an http(s) "url" value: parse takes the text after the first
 * '?', passes it to the IParser default with "&" and "=", then URL-decodes every key and value.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.parser

import com.alibaba.wireless.cbukmmcommon.crypto.UrlDecoder

class UrlParser : IParser {
    override fun parser(text: String, map: MutableMap<String, String>, pairSeparator: String, keyValueSeparator: String) {
        super.parser(text, map, pairSeparator, keyValueSeparator)
    }

    override fun shouldIntercept(key: String, value: String): Boolean {
        // The key match is case sensitive. "http" as a prefix also admits https.
        return key == "url" && value.startsWith("http")
    }

    override fun parse(key: String, value: String): Map<String, String> {
        val map = mutableMapOf<String, String>()
        val rawMap = mutableMapOf<String, String>()

        parser(value.subSequence(value.indexOf("?") + 1, value.length).toString(), rawMap, "&", "=")
        // Decoding after splitting keeps an encoded '&' or '=' inside its key or value.
        rawMap.forEach { (k, v) -> map[UrlDecoder.decode(k)] = UrlDecoder.decode(v) }

        return map
    }
}
