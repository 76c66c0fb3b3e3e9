/*
 * Makes a RecyclerViewSDKInstance whose createRender always returns an ODRecycleViewRender built
 * from the given layout protocol, with this instance passed in as its owner.
 */
package com.alibaba.wireless.detail_nested.page

import android.content.Context
import com.alibaba.wireless.cybertron.RecyclerViewSDKInstance
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import com.alibaba.wireless.cybertron.render.IRenderer

class ODRecyclerViewSDKInstance(context: Context) : RecyclerViewSDKInstance(context) {
    override fun createRender(layoutProtocol: LayoutProtocolDO): IRenderer {
        return ODRecycleViewRender(layoutProtocol, this)
    }
}
