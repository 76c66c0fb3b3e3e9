/*
 * Passes when the parsed argument for id is null, empty or whitespace only, the inverse of
 * ExistRule's test; status becomes "succeed" or "failed".
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.rule

import com.alibaba.wireless.cbukmmcommon.trackverify.point.ActualTrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint

class NotExistRule: Rule() {
    
    override fun toString(): String {
        return "$id" + "不存在"
    }

    override fun verify(trackPoint: TrackPoint?, actualTrackPoint: ActualTrackPoint): Boolean {
        return if (actualTrackPoint.getParsedArg(id).isNullOrBlank()) {
            updateStatus("succeed")
            true
        } else {
            updateStatus("failed")
            false
        }
    }
}
