/*
 * Column lookup that falls back to the float view of a CyberV1Context when the base renderer finds
 * nothing.
 */
package com.alibaba.wireless.cyber.v2.v1

import com.alibaba.wireless.cyber.v2.container.ColumnRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.view.CyberColumn
import com.alibaba.wireless.cyber.v2.view.findNodeById

open class CyberV1ColumnRenderer : ColumnRenderer() {
    override fun findView(id: String, cyberContext: CyberContext): CyberColumn? {
        var result = super.findView(id, cyberContext)
        if (result == null) {
            (cyberContext as? CyberV1Context)?.cyberFloat?.findNodeById(id)?.also {
                // A matching node that is not a CyberColumn is ignored, leaving null.
                if (it is CyberColumn) {
                    result = it
                }
            }
        }
        return result
    }
}
