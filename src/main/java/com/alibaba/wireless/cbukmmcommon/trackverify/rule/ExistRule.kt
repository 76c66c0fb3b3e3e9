/*
 * Passes when the parsed argument for id is non-null and has a non-whitespace character, so "a"
 * passes and "  " fails; status becomes "succeed" or "failed".
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.rule

import com.alibaba.wireless.cbukmmcommon.trackverify.point.ActualTrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint

class ExistRule: Rule() {
    
    override fun toString(): String {
        return "$id" + "不为空"
    }

    override fun verify(trackPoint: TrackPoint?, actualTrackPoint: ActualTrackPoint): Boolean {
        return if (actualTrackPoint.getParsedArg(id)?.isNotBlank() == true) {
            updateStatus("succeed")
            true
        } else {
            updateStatus("failed")
            false
        }
    }
}
