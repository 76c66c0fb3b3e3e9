/*
 * Holds a single public static final help page URL string.
 */
package com.alibaba.wireless.divine_repid;

/**
 * @des 阿牛智服链接
 */

public class UrlConstant {

    public static final String URL_HELP="https://gcx.1688.com/cbu/aniuwireless/portal.htm";
}
