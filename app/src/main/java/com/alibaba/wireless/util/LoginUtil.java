/*
 * Holds one process-wide ILoginInfo set through setLoginInfo; getLoginInfo never returns null.
 */
package com.alibaba.wireless.util;

import com.alibaba.wireless.net.ILoginInfo;

public class LoginUtil {
    private static ILoginInfo loginInfo;

    public static ILoginInfo getLoginInfo() {
        // While unset, each call returns a new placeholder whose user id, sid and ecode are all
        // null; passing null to setLoginInfo brings this back.
        return loginInfo == null ? new ILoginInfo() {
            @Override
            public String getUserId() {
                return null;
            }

            @Override
            public String getSid() {
                return null;
            }

            @Override
            public String getEcode() {
                return null;
            }
        } : loginInfo;
    }

    public static void setLoginInfo(ILoginInfo loginInfo) {
        LoginUtil.loginInfo = loginInfo;
    }
}
