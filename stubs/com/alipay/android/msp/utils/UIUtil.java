package com.alipay.android.msp.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.UIUtil: screen density and hiding the soft keyboard.
public class UIUtil {
    public static float getDp(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static void hideKeyboard(IBinder windowToken, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
