/*
 * SDK instance that renders each layout protocol through ODRecycleViewRender, so its lists use the
 * recommend host layout.
 */
package com.alibaba.wireless.detail_ng.components.recommend

import android.content.Context
import com.alibaba.wireless.cybertron.RecyclerViewSDKInstance
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import com.alibaba.wireless.cybertron.render.IRenderer

class ODRecyclerViewSDKInstance(context: Context) : RecyclerViewSDKInstance(context) {

    /**
     * Passes this instance along so the renderer belongs to the instance that created it.
     */
    override fun createRender(layoutProtocol: LayoutProtocolDO): IRenderer {
        return ODRecycleViewRender(layoutProtocol, this)
    }
}
