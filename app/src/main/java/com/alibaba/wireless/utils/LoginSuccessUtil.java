package com.alibaba.wireless.utils;

/**
 * Holds the page a login was started from, for the login-success reports. newInstance hands out
 * one shared instance, so a source set by one caller is read by the next; null until set.
 */
public class LoginSuccessUtil {

    private static final LoginSuccessUtil instance = new LoginSuccessUtil();

    public String source;

    private LoginSuccessUtil() {
    }

    public static LoginSuccessUtil newInstance() {
        return instance;
    }
}
