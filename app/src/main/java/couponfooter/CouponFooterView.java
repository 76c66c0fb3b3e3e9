package couponfooter;

import android.content.Context;

import com.alibaba.wireless.favorite.coupon.component.footer.CouponFooterComponent;

/**
 * The favorite coupon list's footer component ("favorite_coupon_footer").
 */
public class CouponFooterView extends CouponFooterComponent {
    public CouponFooterView(Context context) {
        super(context);
    }
}
