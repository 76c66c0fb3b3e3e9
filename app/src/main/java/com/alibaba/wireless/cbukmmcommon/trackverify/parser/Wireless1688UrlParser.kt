/*
 * Reads the parameters of a URL wrapped in a "wireless1688" link: parse takes everything after
 * "?url=", URL-decodes it once, then passes the part after the inner URL's first '?' to the
 * IParser default with "&" and "=".
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.parser

import com.alibaba.wireless.cbukmmcommon.crypto.UrlDecoder

class Wireless1688UrlParser : IParser {
    override fun parser(text: String, map: MutableMap<String, String>, pairSeparator: String, keyValueSeparator: String) {
        super.parser(text, map, pairSeparator, keyValueSeparator)
    }

    override fun shouldIntercept(key: String, value: String): Boolean {
        return key == "url" && value.startsWith("wireless1688")
    }

    override fun parse(key: String, value: String): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // the wrapped target url follows "?url="
        val match = value.subSequence(value.indexOf("?url=") + 5, value.length).toString()
        val decodedValue = UrlDecoder.decode(match)

        // Splitting runs on the decoded text, so the inner URL's encoded '&' and '=' act as
        // separators, and keys and values are not decoded a second time.
        parser(decodedValue.subSequence(decodedValue.indexOf("?") + 1, decodedValue.length).toString(), map, "&", "=")

        return map
    }
}
