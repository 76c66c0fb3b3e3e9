/*
 * Recycler renderer whose only change from RecyclerRender is hosting its list in the
 * od_ng_recommend_list layout.
 */
package app.recommend.render

import com.alibaba.wireless.R
import com.alibaba.wireless.cybertron.CTSDKInstance
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import com.alibaba.wireless.cybertron.render.RecyclerRender

class RecommendListRenderer(lpdo: LayoutProtocolDO, instance: CTSDKInstance) : RecyclerRender(lpdo, instance) {
    override fun getHostLayoutId(): Int {
        return R.layout.od_ng_recommend_list
    }
}
