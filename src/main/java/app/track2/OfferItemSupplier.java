package app.track2;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import offeritem.OfferItemView;

/**
 * Returns the concrete OfferItemView, creating a new one per call on the application context.
 */
public final class OfferItemSupplier implements Supplier<RocUIComponent> {
    @Override
    public OfferItemView get() {
        return new OfferItemView(AppUtil.getApplication().getApplicationContext());
    }
}
