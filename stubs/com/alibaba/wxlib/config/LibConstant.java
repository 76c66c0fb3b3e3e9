// Stand-in for the IM SDK class LibConstant (com.alibaba.wxlib.config.LibConstant): only the members that the app calls.
package com.alibaba.wxlib.config;

public class LibConstant {
    public static final int INET_SO = 54721;
}
