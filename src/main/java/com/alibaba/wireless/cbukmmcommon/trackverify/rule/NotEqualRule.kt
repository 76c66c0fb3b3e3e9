/*
 * Passes whenever the parsed argument for id differs from value, including when it is null; only
 * an exact match fails. Status becomes "succeed" or "failed".
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.rule

import com.alibaba.wireless.cbukmmcommon.trackverify.point.ActualTrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint

class NotEqualRule: Rule() {
    
    override fun toString(): String {
        return "$id" + "不等于" + "$value"
    }

    override fun verify(trackPoint: TrackPoint?, actualTrackPoint: ActualTrackPoint): Boolean {
        return if (actualTrackPoint.getParsedArg(id) != value) {
            updateStatus("succeed")
            true
        } else {
            updateStatus("failed")
            false
        }
    }
}
