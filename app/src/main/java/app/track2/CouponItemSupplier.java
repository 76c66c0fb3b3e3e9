/*
 * Supplies a new ReceiveCouponComponent on the application context for each get call;
 * FavoriteComponentRegistry registers this supplier under favorite_coupon_item.
 */
package app.track2;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import app.coupon.receive.ReceiveCouponComponent;

public final class CouponItemSupplier implements Supplier<RocUIComponent> {
    @Override
    public RocUIComponent get() {
        return new ReceiveCouponComponent(AppUtil.getApplication().getApplicationContext());
    }
}
