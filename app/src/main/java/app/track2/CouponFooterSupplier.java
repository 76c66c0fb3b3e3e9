/*
 * Supplies a new CouponFooterView built on the application context on every get call;
 * FavoriteComponentRegistry registers it as favorite_coupon_footer.
 */
package app.track2;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import couponfooter.CouponFooterView;

public final class CouponFooterSupplier implements Supplier<RocUIComponent> {
    @Override
    public RocUIComponent get() {
        return new CouponFooterView(AppUtil.getApplication().getApplicationContext());
    }
}
