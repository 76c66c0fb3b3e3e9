package com.alipay.android.app.cctemplate.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.utils.DateUtil: formats a time (now, or
// the given milliseconds) as "yyyy-MM-dd HH:mm:ss".
public class DateUtil {
    public static String format(Long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(millis == null ? System.currentTimeMillis() : millis));
    }

    public static String format() {
        return format(System.currentTimeMillis());
    }
}
