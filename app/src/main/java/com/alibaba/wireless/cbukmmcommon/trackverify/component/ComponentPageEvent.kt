/*
 * Narrows equality to spmA, spmB and their versions. Events that differ only in spmC, spmD, arg1
 * or timestamp therefore match. The constructor only forwards to ComponentEvent and requires a
 * timestamp.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.component

/**
 * 页面中的组件事件，由ComponentEvent派生而来。
 */
class ComponentPageEvent  : ComponentEvent {

    constructor(timestamp: Long, spmMap : Map<String, String>, id: String?) : super(timestamp = timestamp, spmMap = spmMap, id = id)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Component) return false

        if (spmA != other.spmA) return false
        if (spmAVersion != other.spmAVersion) return false
        if (spmB != other.spmB) return false
        if (spmBVersion != other.spmBVersion) return false

        return true
    }

    /**
     * Hashes exactly the four fields equals compares, keeping equal page events in the same
     * bucket.
     */
    override fun hashCode(): Int {
        var result = spmA.hashCode()
        result = 31 * result + spmAVersion.hashCode()
        result = 31 * result + spmB.hashCode()
        result = 31 * result + spmBVersion.hashCode()
        return result
    }
}
