/*
 * Passes when the parsed argument for id occurs as a substring of value, so with value "a,b,c"
 * both "b" and "a,b" pass; a null argument fails. Status becomes "succeed" or "failed".
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.rule

import com.alibaba.wireless.cbukmmcommon.trackverify.point.ActualTrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint

class EnumRule: Rule() {
    
    override fun toString(): String {
        return "$id" + "在" + "$value" + "中"
    }

    override fun verify(trackPoint: TrackPoint?, actualTrackPoint: ActualTrackPoint): Boolean {
        return if (actualTrackPoint.getParsedArg(id) == null || !value.contains(actualTrackPoint.getParsedArg(id)!!)) {
            updateStatus("failed")
            false
        } else {
            updateStatus("succeed")
            true
        }
    }
}
