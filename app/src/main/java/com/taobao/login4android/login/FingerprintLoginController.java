/*
 * Lazily created singleton whose two fingerprint-login checks both return false without any
 * condition. Callers therefore always see the settings entry as hidden and fingerprint login as
 * unavailable.
 */
package com.taobao.login4android.login;

import com.alibaba.wireless.belrevia.Dog;

public class FingerprintLoginController {

    private static FingerprintLoginController controller;

    static {
        Dog.watch(214, "com.taobao.android:login4android_sdk");
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FingerprintLoginController getInstance()
    {
        if(controller == null)
        {
            controller = new FingerprintLoginController();
        }
        return controller;
    }

    private FingerprintLoginController()
    {
    }

    /**
     * 判断是否可以显示指纹登录设置开关入口
     */
    public boolean isShowFingerprintLoginSet()
    {
        return false;
    }

    /**
     * 判断是否能够使用指纹登录
     */
    public boolean canUseFingerprintLogin()
    {
        return false;
    }

}
