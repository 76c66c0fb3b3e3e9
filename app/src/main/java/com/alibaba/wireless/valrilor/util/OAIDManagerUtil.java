/*
 * Holds one process-wide OAID string in a static field, empty until setOaid is called.
 */
package com.alibaba.wireless.valrilor.util;

public class OAIDManagerUtil {


    private static String oaid = "";

    public static void setOaid(String value) {
        oaid = value;
    }

    public static String getOaid() {
        return oaid;
    }
}
