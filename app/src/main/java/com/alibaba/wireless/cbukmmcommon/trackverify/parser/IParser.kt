/*
 * IParser is a contract for turning a tracking key/value pair into a map of fields, and
 * ParamParser does the shared work of splitting a delimited string into key-value pairs. The
 * default parser method hands its arguments straight to ParamParser.parseParams, which writes into
 * a map the caller owns. Any exception during parsing is caught and logged, so entries written
 * before the failure stay in the map.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.parser

import logging.AppLog

/**
 * 通用的解析器
 *
 */
interface IParser {

    fun shouldIntercept(key: String, value: String): Boolean
    fun parser(source: String, result: MutableMap<String, String>, paramSplit: String, kvSplit: String) {
        ParamParser.parseParams(source, result, paramSplit, kvSplit)
    }

    fun parse(key: String, value: String): Map<String, String>

    object ParamParser {
        fun parseParams(
            source: String,
            result: MutableMap<String, String>,
            paramSplit: String,
            kvSplit: String
        ) {
            try {
                if (source.contains(paramSplit) || source.contains(kvSplit)) {
                    // A source without paramSplit is parsed as a single key-value pair;
                    // otherwise, without kvSplit, result is left untouched.
                    val paramSplit = source.split(paramSplit)
                    // With paramSplit "&" and kvSplit "=", "spm=a.b&x=1&flag" adds spm to "a.b"
                    // and x to "1", and skips "flag" because it has no kvSplit.
                    for (param in paramSplit) {
                        // spm=a2682.7185910.mod1.0-bangdanzhong.fa1adba2.production.top90-1-310920.12
                        if (param.contains(kvSplit)) {
                            // spma=a2682.7185910.mod1.0-bangdanzhong
                            val userRoutePair: List<String> =
                                param.split(kvSplit, ignoreCase = true, limit = 2)
                            // The limit of 2 cuts only at the first kvSplit, so "k=a=b" gives key
                            // "k" and value "a=b".
                            if (userRoutePair.isNotEmpty()) {
                                val key =
                                    userRoutePair[0] // spma
                                var value = ""
                                // A part ending in kvSplit, such as "k=", stores an empty value.
                                if (userRoutePair.size > 1) {
                                    value = userRoutePair[1] // a2682.7185910.mod1.0-bangdanzhong
                                }
                                // A repeated key overwrites the earlier value, so the last
                                // occurrence wins.
                                result[key] = value
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                AppLog.errorText(
                    "TRACK_VERIFY",
                    "TRACK_VERIFY:【$source】解析失败：\n【$e】"
                )
            }
        }
    }
}
