/*
 * Always returns true from verify and, unlike the other rules here, never calls updateStatus, so
 * its status stays "init".
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.rule

import com.alibaba.wireless.cbukmmcommon.trackverify.point.ActualTrackPoint
import com.alibaba.wireless.cbukmmcommon.trackverify.point.TrackPoint

class TrueRule: Rule() {
    
    override fun toString(): String {
        return "真"
    }

    override fun verify(trackPoint: TrackPoint?, actualTrackPoint: ActualTrackPoint): Boolean {
        return true
    }
}
