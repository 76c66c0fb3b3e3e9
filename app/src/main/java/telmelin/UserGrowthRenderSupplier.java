package telmelin;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.cybertron.render.RendererFactory;
import com.alibaba.wireless.valrilor.page.UserGrowthPageRender;

/**
 * Creates the user growth page renderer, a new one per page.
 */
public final class UserGrowthRenderSupplier implements RendererFactory.Supplier {

    @Override
    public IRenderer create(LayoutProtocolDO layoutProtocolDO, CTSDKInstance instance) {
        return new UserGrowthPageRender(layoutProtocolDO, instance);
    }
}
