/*
 * Supplies a RecyclerViewRenderer that keeps all base rendering but inflates its host view from
 * the od_recommend_list layout.
 */
package com.alibaba.wireless.detail_nested.page

import com.alibaba.wireless.R
import com.alibaba.wireless.cybertron.CTSDKInstance
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import com.alibaba.wireless.cybertron.render.RecyclerViewRenderer

class ODRecycleViewRender(protocol: LayoutProtocolDO, instance: CTSDKInstance) : RecyclerViewRenderer(protocol, instance) {
    override fun getHostLayoutId(): Int {
        return R.layout.od_recommend_list
    }
}
