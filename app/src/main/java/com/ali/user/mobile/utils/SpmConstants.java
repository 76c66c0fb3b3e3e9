package com.ali.user.mobile.utils;

import com.alibaba.wireless.belrevia.Dog;

/**
 * spm上报常量
 */
public class SpmConstants {
    //login
    public static final String SPM_MOBILE_LOGIN_PAGE = "a21et.12493091";//import mobile login page
    /**
     * Values are built by appending to the page spm, e.g. "a21et.12493091" + ".get.1" gives
     * "a21et.12493091.get.1"; changing the page constant changes every derived value.
     */
    public static final String SPM_MOBILE_LOGIN_GET_SMSCODE = SPM_MOBILE_LOGIN_PAGE + ".get.1";//驱动获取验证码
    public static final String SPM_MOBILE_LOGIN_LOGIN = SPM_MOBILE_LOGIN_PAGE + ".comfirm.1";//驱动登录

    //user login
    public static final String SPM_USER_LOGIN_PAGE = "a21et.12493088";//import account login page

    //bind login
    public static final String SPM_BIND_LOGIN_PAGE = "a2h21.12490934";//bind account login page
    /**
     * Same page-plus-suffix pattern as the mobile login entries, keyed on the bind login page.
     */
    public static final String SPM_BIND_LOGIN_PAGE_SMSCODE = SPM_BIND_LOGIN_PAGE + ".get.1";//驱动获取验证码
    public static final String SPM_BIND_LOGIN_PAGE_LOGIN = SPM_BIND_LOGIN_PAGE + ".comfirm.1";//驱动登录

    static {
        Dog.watch(463, "com.ali.user.sdk:aliusersdkui");
    }
}
