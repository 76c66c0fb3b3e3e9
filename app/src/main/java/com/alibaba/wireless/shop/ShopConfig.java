/*
 * Exposes a shop-wide debug flag, read from Global.isDebug() once at class load.
 */
package com.alibaba.wireless.shop;

import com.alibaba.wireless.core.util.Global;

public class ShopConfig {

    public static boolean isDebug = Global.isDebug();
}
