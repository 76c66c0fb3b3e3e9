/*
 * Column renderer that creates CyberColumn views and finds existing ones by id.
 */
package com.alibaba.wireless.cyber.v2.container

import android.content.Context
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.view.CyberColumn
import com.alibaba.wireless.cyber.v2.view.findNodeById

public open class ColumnRenderer : AbstractColumnRenderer<CyberColumn>() {
    public override fun createView(id: String, context: Context, cyberContext: CyberContext): CyberColumn {
        return CyberColumn(id, context, cyberContext)
    }

    public override fun findView(id: String, cyberContext: CyberContext): CyberColumn? {
        // The search tries cyberRoot first. A miss, or a node there that is not a CyberColumn,
        // falls through to floatingRoot.
        return cyberContext.cyberRoot?.let {
            it.findNodeById(id)
        } as? CyberColumn ?: cyberContext.floatingRoot?.let {
            it.findNodeById(id)
        } as? CyberColumn
    }

}
