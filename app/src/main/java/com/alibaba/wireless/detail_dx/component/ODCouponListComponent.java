/*
 * Coupon list component that adds nothing to CTListComponent except passing the context to its
 * constructor.
 */
package com.alibaba.wireless.detail_dx.component;

import android.content.Context;

import com.alibaba.wireless.cybertron.component.list.CTListComponent;

public class ODCouponListComponent extends CTListComponent {
    public ODCouponListComponent(Context context) {
        super(context);
    }
}
