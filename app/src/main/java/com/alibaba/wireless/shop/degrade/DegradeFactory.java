/*
 * Always returns a new NativeDegrade bound to the given context.
 */
package com.alibaba.wireless.shop.degrade;

import com.alibaba.wireless.shop.ShopContext;

public class DegradeFactory {
    public static Degrade make(ShopContext context) {
        return new NativeDegrade(context);
    }
}
