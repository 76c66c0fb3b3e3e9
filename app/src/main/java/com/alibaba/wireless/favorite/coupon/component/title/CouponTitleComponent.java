/*
 * Title header for the coupon list, binding TitlePOJO to the title layout; CouponListComponent
 * sets its title and coupon flag, and exposeComponent logs nothing.
 */
package com.alibaba.wireless.favorite.coupon.component.title;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class CouponTitleComponent extends BaseMVVMComponent<TitlePOJO> {
    public CouponTitleComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fav_coupon_title;
    }

    @Override
    public Class<TitlePOJO> getTransferClass() {
        return TitlePOJO.class;
    }

    @Override
    public void exposeComponent() {
        // 不上报曝光
    }
}
