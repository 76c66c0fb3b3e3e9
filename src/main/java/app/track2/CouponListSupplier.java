package app.track2;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import couponlist.CouponListView;

/**
 * Each get call makes a new coupon list view bound to the application context.
 */
public final class CouponListSupplier implements Supplier<RocUIComponent> {
    @Override
    public RocUIComponent get() {
        return new CouponListView(AppUtil.getApplication().getApplicationContext());
    }
}
