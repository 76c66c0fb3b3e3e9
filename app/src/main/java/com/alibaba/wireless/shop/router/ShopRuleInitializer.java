/*
 * Keeps a one-time initialization flag that initialize sets and hasInitialized reports.
 */
package com.alibaba.wireless.shop.router;

public class ShopRuleInitializer {

    private static volatile boolean mInit;

    public static void initialize(){

        if(mInit){
            return;
        }

        mInit = true;

    }

    public static boolean hasInitialized(){
        return mInit;
    }
}
