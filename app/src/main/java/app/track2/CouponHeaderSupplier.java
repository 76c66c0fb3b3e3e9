/*
 * Although named for coupons, get builds a new FavoriteHeaderComponent on the application context
 * on every call; it is registered as favorite_coupon_header.
 */
package app.track2;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import app.favorite.header.FavoriteHeaderComponent;

public final class CouponHeaderSupplier implements Supplier<RocUIComponent> {
    @Override
    public RocUIComponent get() {
        return new FavoriteHeaderComponent(AppUtil.getApplication().getApplicationContext());
    }
}
