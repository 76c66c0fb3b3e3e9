/*
 * Holds one shared, reassignable intent action string for other code to read.
 */
package com.alibaba.wireless.zenlarex.util;

public class WvConstant {

    public static String MA_ACTIVITY_INTENT = "android.alibaba.action.capturecode";
}
