/*
 * Serializable holder of a hid and an ssoToken; its static block runs once at class load.
 */
package com.taobao.android.sso.v2.model;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class SSOV2ApplySsoTokenV2 implements Serializable {
    public String hid;
    public String ssoToken;

    static {
        Dog.watch(100, "com.ali.user.sdk:aliusersdkbiz");
    }
}
