/*
 * Registers two UI component factories with ComponentRegister under the keys "wangwang_seller" and
 * "wangwang_coupon". Each Supplier builds a fresh component bound to the application context each
 * time get() is called, so init() has to run before either key is looked up.
 */
package com.alibaba.wireless.wangwang.cybertron;

import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.cybertron.component.coupon.CouponComponent;
import com.alibaba.wireless.wangwang.cybertron.component.seller.ReceptionForSellerComponent;

public class WWCybertronComponentInit {

    public static void init() {
        ComponentRegister.register("wangwang_seller", new Supplier<RocUIComponent>() {
            @Override
            public ReceptionForSellerComponent get() {
                return new ReceptionForSellerComponent(AppUtil.getApplication());
            }
        });

        ComponentRegister.register("wangwang_coupon", new Supplier<RocUIComponent>() {
            @Override
            public CouponComponent get() {
                return new CouponComponent(AppUtil.getApplication());
            }
        });
    }

}
