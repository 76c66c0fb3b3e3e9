package com.alibaba.mtl.log.utils;

import android.content.Context;

public class PhoneInfoUtils {
    /**
     * Always returns an empty string; the context is not read.
     */
    public static String getImsi(Context pContext) {
        String ret = "";
        
        return ret;
    }

    public static String getImei(Context pContext) {
        String ret = "";
        return ret;
    }
}
