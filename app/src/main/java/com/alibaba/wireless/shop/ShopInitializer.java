/*
 * Runs ShopInterceptListConfig.init() behind a static flag, so calls after the first completed one
 * return without running it again.
 */
package com.alibaba.wireless.shop;

import com.alibaba.wireless.shop.router.ShopInterceptListConfig;

public class ShopInitializer {

    private static volatile boolean mInit = false;

    public static void initialize() {
        if (mInit) {
            return;
        }

        ShopInterceptListConfig.init();

        mInit = true;
    }
}
