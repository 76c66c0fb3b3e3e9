/*
 * Holds three process-wide public boolean flags; each stays false until other code assigns it.
 */
package com.ali.user.mobile.config;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 用户组件的全局逻辑
 *
 */
public class AliuserGlobals {
    static {
        Dog.watch(275, "com.ali.user.sdk:aliusersdk");
    }

    public static boolean NEED_ACCS_LOGIN = false;
    public static boolean isOceanSDK = false;
    public static boolean isGUCSDK = false;
}
