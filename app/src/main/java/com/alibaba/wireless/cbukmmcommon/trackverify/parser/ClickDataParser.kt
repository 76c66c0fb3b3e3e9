/*
 * Splits the values of click-data keys into a map. shouldIntercept selects the key, then parse
 * passes the value to the inherited IParser.parser with & between pairs and = inside each pair.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.parser

class ClickDataParser : IParser {
    override fun parser(text: String, map: MutableMap<String, String>, pairSeparator: String, keyValueSeparator: String) {
        super.parser(text, map, pairSeparator, keyValueSeparator)
    }

    override fun shouldIntercept(key: String, value: String): Boolean {
        // ext_click_data is left to ExtClickDataParser
        return (key.lowercase() != "ext_click_data"
                && (key.lowercase().contains("clickdata")
                || key.lowercase().contains("click_data"))
                )
    }

    /**
     * Each call fills and returns a new map, so no state is shared between calls.
     */
    override fun parse(key: String, value: String): Map<String, String> {
        val map = mutableMapOf<String, String>()
        parser(value, map, "&", "=")
        return map
    }
}
