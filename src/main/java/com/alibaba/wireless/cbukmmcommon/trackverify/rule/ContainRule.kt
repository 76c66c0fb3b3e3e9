/*
 * Passes when the parsed argument for id contains value as a substring, setting status to
 * "succeed" or "failed"; a null argument fails, and an empty value passes any non-null argument.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.rule

import com.alibaba.wireless.cbukmmcommon.trackverify.point.ActualTrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint

class ContainRule: Rule() {
    
    override fun toString(): String {
        return "$id" + "包含" + "$value"
    }

    override fun verify(trackPoint: TrackPoint?, actualTrackPoint: ActualTrackPoint): Boolean {
        return if (actualTrackPoint.getParsedArg(id)?.contains(value) == true) {
            updateStatus("succeed")
            true
        } else {
            updateStatus("failed")
            false
        }
    }
}
