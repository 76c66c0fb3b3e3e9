/*
 * Renderer that behaves like RecyclerViewRenderer except for the host layout it inflates.
 */
package com.alibaba.wireless.detail_ng.components.recommend

import com.alibaba.wireless.R
import com.alibaba.wireless.cybertron.CTSDKInstance
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import com.alibaba.wireless.cybertron.render.RecyclerViewRenderer

class ODRecycleViewRender constructor(
  protocol: LayoutProtocolDO,
  instance: CTSDKInstance
) : RecyclerViewRenderer(protocol, instance) {
  /**
   * Supplies od_ng_recommend_list as the host layout id instead of the base renderer's layout.
   */
  override fun getHostLayoutId(): Int {
    return R.layout.od_ng_recommend_list
  }
}
