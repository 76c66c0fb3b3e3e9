/*
 * Returns a new FavoriteComponentFactory, built on the application context, as the component for
 * each get call; it is registered as favorite_list.
 */
package app.track2;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import favorite.FavoriteComponentFactory;

public final class ListSupplier implements Supplier<RocUIComponent> {
    @Override
    public RocUIComponent get() {
        return new FavoriteComponentFactory(
                AppUtil.getApplication().getApplicationContext());
    }
}
