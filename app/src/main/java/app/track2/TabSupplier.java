/*
 * Supplies a new TabComponent on the application context per get call, narrowing the return type;
 * FavoriteComponentRegistry registers it as favorite_tab.
 */
package app.track2;

import com.alibaba.wireless.favorite.component.tab.TabComponent;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

public final class TabSupplier implements Supplier<RocUIComponent> {
    @Override
    public TabComponent get() {
        return new TabComponent(AppUtil.getApplication().getApplicationContext());
    }
}
