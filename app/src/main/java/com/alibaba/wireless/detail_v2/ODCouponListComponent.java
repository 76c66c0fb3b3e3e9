/*
 * Subclass of CTListComponent that adds no behaviour; its single constructor hands the Context
 * straight to the parent.
 */
package com.alibaba.wireless.detail_v2;

import android.content.Context;

import com.alibaba.wireless.cybertron.component.list.CTListComponent;

public class ODCouponListComponent extends CTListComponent{

        public ODCouponListComponent(Context context) {
            super(context);
        }
}
