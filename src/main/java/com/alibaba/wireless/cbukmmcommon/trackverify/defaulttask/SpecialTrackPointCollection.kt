/*
 * Narrows TrackPointCollection matching so that a blank spmA or spmB on the component acts as a
 * wildcard.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.defaulttask

import com.alibaba.wireless.cbukmmcommon.trackverify.task.TrackPointCollection

open class SpecialTrackPointCollection: TrackPointCollection() {
    /**
     * A missing map key yields null, which never equals a non-blank value; e.g. spmA "" with spmB
     * "b" matches any map whose spmB is "b".
     */
    override fun isActual(spm: Map<String, String>): Boolean {
        return (component.spmA.isBlank() || component.spmA == spm["spmA"])
                && (component.spmB.isBlank() || component.spmB == spm["spmB"])
    }
}
