/*
 * Passes when the whole parsed argument for id matches value as a regular expression, so value
 * "a.c" accepts "abc" but not "abcd"; a null argument fails. The Regex is compiled on each call.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.rule

import com.alibaba.wireless.cbukmmcommon.trackverify.point.ActualTrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint

class RegexRule: Rule() {
    
    override fun toString(): String {
        return "$id" + "匹配`" + "$value`"
    }
    
    override fun verify(trackPoint: TrackPoint?, actualTrackPoint: ActualTrackPoint): Boolean {
        return if (actualTrackPoint.getParsedArg(id) != null && Regex(value).matches(actualTrackPoint.getParsedArg(id)!!)) {
            updateStatus("succeed")
            true
        } else {
            updateStatus("failed")
            false
        }
    }
}
