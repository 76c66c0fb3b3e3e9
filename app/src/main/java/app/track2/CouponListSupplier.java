/*
 * Builds a new CouponListComponent on the application context each time get runs, so callers never
 * share an instance; registered as favorite_coupon_list.
 */
package app.track2;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import com.alibaba.wireless.favorite.coupon.component.list.CouponListComponent;

public final class CouponListSupplier implements Supplier<RocUIComponent> {
    @Override
    public RocUIComponent get() {
        return new CouponListComponent(AppUtil.getApplication().getApplicationContext());
    }
}
