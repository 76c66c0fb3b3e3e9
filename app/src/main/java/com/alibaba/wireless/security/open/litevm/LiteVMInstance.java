/*
 * Carries an opaque implementation object together with an auth code and a business id. All three
 * are set once by the constructor and only read back through getters, and loading the class first
 * runs a Dog.watch call.
 */
package com.alibaba.wireless.security.open.litevm;

import com.alibaba.wireless.belrevia.Dog;

public class LiteVMInstance {

    private Object impl;
    /**
     * The empty-string defaults are always overwritten by the constructor, so a null argument
     * leaves the field null.
     */
    private String authCode = "";
    private String bizId = "";

    static {
        Dog.watch(242, "com.taobao.android:securityguardsdk");
    }

    public LiteVMInstance(Object impl, String authCode, String bizId) {
        this.authCode = authCode;
        this.bizId = bizId;
        this.impl = impl;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public String getBizId() {
        return this.bizId;
    }

    public Object getImpl() {
        return impl;
    }

}
