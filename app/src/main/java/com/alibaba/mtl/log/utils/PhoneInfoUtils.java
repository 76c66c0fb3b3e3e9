/*
 * Both lookups ignore the context and always return an empty string.
 */
package com.alibaba.mtl.log.utils;

import android.content.Context;

public class PhoneInfoUtils {
    public static String getImsi(Context pContext) {
        return "";
    }

    public static String getImei(Context pContext) {
        return "";
    }
}
