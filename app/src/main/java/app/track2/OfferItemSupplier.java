package app.track2;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import com.alibaba.wireless.favorite.component.offeritem.FavoriteOfferItemComponent;

/**
 * Returns the concrete FavoriteOfferItemComponent, creating a new one per call on the application context.
 */
public final class OfferItemSupplier implements Supplier<RocUIComponent> {
    @Override
    public FavoriteOfferItemComponent get() {
        return new FavoriteOfferItemComponent(AppUtil.getApplication().getApplicationContext());
    }
}
