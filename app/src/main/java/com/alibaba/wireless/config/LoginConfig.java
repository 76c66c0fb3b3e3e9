/*
 * Holds login page codes; loginUI is a mutable static choice that starts at 4,
 * LOGIN_PAGE_1688_NEW.
 */
package com.alibaba.wireless.config;

public class LoginConfig {

    public static int loginUI = 4;
    public static final int LOGIN_PAGE_COMMON = 1;
    public static final int LOGIN_PAGE_1688 = 2;
    public static final int LOGIN_PAGE_1688_NEW = 4; // 新版登录页面

    public static final String show_1688_login = "show_1688_login";
}
