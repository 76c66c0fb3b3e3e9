package com.alipay.android.msp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.DateUtil: the current time as
// "yyyy-MM-dd HH:mm:ss".
public class DateUtil {
    public static String format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
