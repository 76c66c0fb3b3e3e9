/*
 * Supplies a new GotoTopComponent on the application context for every get call;
 * FavoriteComponentRegistry registers this supplier under the favorite_gotoTop key.
 */
package app.track2;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import com.alibaba.wireless.favorite.component.floatbutton.GotoTopComponent;

public final class GotoTopSupplier implements Supplier<RocUIComponent> {
    @Override
    public RocUIComponent get() {
        return new GotoTopComponent(AppUtil.getApplication().getApplicationContext());
    }
}
