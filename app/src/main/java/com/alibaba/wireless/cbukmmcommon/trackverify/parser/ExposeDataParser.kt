/*
 * Splits the values of exposure-data keys into a map. shouldIntercept accepts any key whose
 * lowercase form contains expodata, exposedata, expo_data or expose_data. parse then passes the
 * value to the inherited IParser.parser with ^ between pairs and @ inside each pair.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.parser

class ExposeDataParser : IParser {
    override fun parser(text: String, map: MutableMap<String, String>, pairSeparator: String, keyValueSeparator: String) {
        super.parser(text, map, pairSeparator, keyValueSeparator)
    }

    override fun shouldIntercept(key: String, value: String): Boolean {
        return key.lowercase().let { it.contains("expodata")
                || it.contains("exposedata")
                || it.contains("expo_data")
                || it.contains("expose_data") }
    }

    override fun parse(key: String, value: String): Map<String, String> {
        val map = mutableMapOf<String, String>()
        parser(value, map, "^", "@")
        return map
    }
}
