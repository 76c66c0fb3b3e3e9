package com.alibaba.wireless.cbukmmcommon.trackverify.parser

import com.alibaba.wireless.cbukmmcommon.trackverify.point.ITrackPoint

class SpmUrlParser : IParser {
    override fun parser(text: String, map: MutableMap<String, String>, pairSeparator: String, keyValueSeparator: String) {
        super.parser(text, map, pairSeparator, keyValueSeparator)
    }

    override fun shouldIntercept(key: String, value: String): Boolean {
        return key == ITrackPoint.SPM_URL
    }

    override fun parse(key: String, value: String): Map<String, String> {
        // "a.b.c.d" gives spm-url-spmA .. spm-url-spmD (plus their versions)
        return ITrackPoint.parseSpm(value, "${ITrackPoint.SPM_URL}-")
    }
}
