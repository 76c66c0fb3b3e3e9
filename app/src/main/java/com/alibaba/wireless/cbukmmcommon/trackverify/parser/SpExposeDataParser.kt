/*
 * Unpacks an sp_expo_data tracking value: shouldIntercept picks out the key, and parse URL-decodes
 * the value and passes it to the IParser default with "|" and "#" as separators, filling a new
 * map.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.parser

import com.alibaba.wireless.cbukmmcommon.crypto.UrlDecoder

class SpExposeDataParser : IParser {
    override fun parser(text: String, map: MutableMap<String, String>, pairSeparator: String, keyValueSeparator: String) {
        super.parser(text, map, pairSeparator, keyValueSeparator)
    }

    override fun shouldIntercept(key: String, value: String): Boolean {
        // Lowercasing first lets any casing of the key match, such as "SP_Expo_Data".
        return key.lowercase() == "sp_expo_data"
    }

    override fun parse(key: String, value: String): Map<String, String> {
        val map = mutableMapOf<String, String>()

        // Decoding comes before splitting, so encoded '|' or '#' in the raw value act as
        // separators.
        parser(UrlDecoder.decode(value), map, "|", "#")

        return map
    }
}
