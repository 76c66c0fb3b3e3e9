/*
 * Passes only when the parsed argument for id equals value exactly, case-sensitive; a null
 * argument never equals the non-null value and fails. Status records the outcome.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.rule

import com.alibaba.wireless.cbukmmcommon.trackverify.point.ActualTrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint

class EqualRule: Rule() {
    
    override fun toString(): String {
        return "$id" + "等于" + "$value"
    }

    override fun verify(trackPoint: TrackPoint?, actualTrackPoint: ActualTrackPoint): Boolean {
        return if (actualTrackPoint.getParsedArg(id) == value) {
            updateStatus("succeed")
            true
        } else {
            updateStatus("failed")
            false
        }
    }
}
