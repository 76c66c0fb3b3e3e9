/*
 * Handles only the key ext_click_data, in any letter case. It splits that key's value with ^
 * between pairs and @ inside each pair through the inherited IParser.parser, unlike the & and =
 * format that ClickDataParser uses.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.parser

class ExtClickDataParser : IParser {
    override fun parser(text: String, map: MutableMap<String, String>, pairSeparator: String, keyValueSeparator: String) {
        super.parser(text, map, pairSeparator, keyValueSeparator)
    }

    override fun shouldIntercept(key: String, value: String): Boolean {
        return (key.lowercase() == "ext_click_data"
                )
    }

    override fun parse(key: String, value: String): Map<String, String> {
        val map = mutableMapOf<String, String>()
        parser(value, map, "^", "@")
        return map
    }
}
