/*
 * Exposes one static, non-final tag string, initially set to Fav.
 */
package com.alibaba.wireless.favorite.coupon.ut;

/**
 * ut配置
 */
public class UTConfig {

    public static String UT_TAG = "Fav";
}
