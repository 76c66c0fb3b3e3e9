/*
 * Holds the key names, event ids and verify status strings used to describe a track point, plus a
 * parser that splits a dotted spm string into those keys. The companion parseSpm only forwards to
 * SpmParser, so callers may use either one. The parser fills a LinkedHashMap in segment order, so
 * A comes before B, C and D. Each key may carry a caller-given prefix, so results from different
 * spm strings get distinct keys.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.point

import logging.AppLog

interface ITrackPoint {
    companion object {

        const val SPM_URL = "spm-url" // 页面url
        const val SPM_PRE = "spm-pre" // 来源页面
        const val SPM_CNT = "spm-cnt" // 当前页面a.b.c.d

        const val SPM_A = "spmA" // a
        const val SPM_A_VERSION = "spmAVersion" // 版本号

        const val SPM_B = "spmB" // b
        const val SPM_B_VERSION = "spmBVersion"

        const val SPM_C = "spmC" // c
        const val SPM_C_VERSION = "spmCVersion"

        const val SPM_D = "spmD" // d
        const val SPM_D_VERSION = "spmDVersion"

        const val PAGE = "PAGE"

        // 页面名称
        const val PAGE_NAME = "pageName"

        const val EVENT_ID = "eventId" // 事件id
        const val ARG_1 = "arg1"
        const val ARG_2 = "arg2"
        const val ARG_3 = "arg3"

        const val EVENT_ID_PAGE = "2001"
        const val EVENT_ID_CLICK = "2101"
        const val EVENT_ID_EXPOSE = "2201"
        const val EVENT_ID_CUSTOM = "19999"

        // verify status
        const val STATUS_INIT = "init"
        const val STATUS_INCORRECT = "incorrect"
        const val STATUS_CORRECT = "correct"
        const val STATUS_RELATIVE_ERROR = "relative_error" // 相对错误，虽然spm不同，但是在预期内

        fun parseSpm(result: String?, prefix: String = ""): LinkedHashMap<String, String> = SpmParser.parseSpm(result, prefix)
    }

    object SpmParser {
        /**
         *  spm "spma.spmb.spmc.spmd"
         *  输出结果
         * {
         * "spmA": "",
         * "spmAVersion": "",
         * "spmB": "",
         * "spmBVersion": "",
         * "spmC": "",
         * "spmCVersion": "",
         * "spmD": "",
         * "spmDVersion": "",
         * }
         */
        fun parseSpm(result: String?, prefix: String = ""): LinkedHashMap<String, String> {

            val spmInfo = LinkedHashMap<String, String>()
            try {
                val spm = result ?: ""
                // Input without any dot yields an empty map, and so does null or a lone segment
                // such as "a2682": nothing is stored for a single segment.
                if (spm.contains(".")) {
                    val userRoutePair = spm.split(".")
                    for ((index, item) in userRoutePair.withIndex()) {
                        // Segments map by position to A, B, C and D. A fifth or later segment is
                        // keyed by the bare prefix, so each such segment replaces the one before
                        // it.
                        val key = when (index) {
                            0 -> "${prefix}${SPM_A}"
                            1 -> "${prefix}${SPM_B}"
                            2 -> "${prefix}${SPM_C}"
                            3 -> "${prefix}${SPM_D}"
                            else -> prefix
                        }
                        var version = ""

                        // A segment such as "a2682/7185910" is split on the slash. The first part
                        // becomes the base value. The second part is stored under the same key
                        // plus "Version", so prefix "pre" gives "prespmA" and "prespmAVersion",
                        // matching the VERSION constants.
                        if (item.contains("/")) {
                            val value = item.split("/") // ["a2682","7185910"]
                            for ((vIndex, vItem) in value.withIndex()) {
                                if (vIndex == 0) {
                                    spmInfo[key] = vItem
                                } else {
                                    if (vIndex == 1) {
                                        version = "Version" // SpmDVersion
                                    } else {
                                        version = ""
                                    }
                                    spmInfo[key + version] = vItem
                                }
                            }
                        } else {
                            spmInfo[key] = item // a2682
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                AppLog.errorText(
                    "TRACK_VERIFY",
                    "TRACK_VERIFY:【$result】解析失败：\n【$e】"
                )
            }

            return spmInfo
        }
    }
}
