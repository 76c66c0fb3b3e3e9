/*
 * Holds the help center link as a shared string constant.
 */
package com.alibaba.wireless.v5.constant;

public class UrlConstant {

    // 帮助中心链接
    public static final String URL_HELP = "https://help.example/cbu/aniuwireless/portal.htm";
}
