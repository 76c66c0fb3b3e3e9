/*
 * Keeps one process-wide cashier state string that starts as KExitMiniPayViewNotification until
 * setCashierState replaces it.
 */
package com.alipay.mobile.rapidsurvey;

public class SurveyCashierHelper {
    private static String mCashierState = "KExitMiniPayViewNotification";
    public static String getCashierState() {
        return mCashierState;
    }
    public static void setCashierState(String cashierState) {
        mCashierState = cashierState;
    }
}
