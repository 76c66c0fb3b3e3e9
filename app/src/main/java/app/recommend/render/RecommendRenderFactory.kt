/*
 * Recycler SDK instance that renders each layout protocol with a RecommendListRenderer, passing
 * itself as that renderer's instance.
 */
package app.recommend.render

import com.alibaba.wireless.cybertron.RecyclerCTSDKInstance
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import com.alibaba.wireless.cybertron.render.IRenderer
import com.alibaba.wireless.roc.component.page.PageContext

class RecommendRenderFactory(context: PageContext) : RecyclerCTSDKInstance(context) {
    override fun createRender(lpdo: LayoutProtocolDO): IRenderer {
        return RecommendListRenderer(lpdo, this)
    }

}
