/*
 * Holds a mutable, process-wide debug flag, off by default.
 */
package com.alibaba.anynetwork.common;

public class ANConstants {
    public static boolean DEBUG = false;// 调试开关，默认不打开
}
