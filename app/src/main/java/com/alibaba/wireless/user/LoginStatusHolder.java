/*
 * Wraps one LoginStatus value set at construction and returns it through getLoginStatus, unless
 * the hook answers for id 1. Both constructors store only the status, so instances built either
 * way behave the same.
 */
package com.alibaba.wireless.user;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class LoginStatusHolder {
    // hot-patch hook: when it supports a method id, the call is redirected to it
    private static transient ISurgeon $surgeonFlag;
    public final LoginStatus loginStatus;

    public LoginStatusHolder(LoginStatus loginStatus) {
        this.loginStatus = loginStatus;
    }

    public final LoginStatus getLoginStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LoginStatus) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.loginStatus;
    }

    public LoginStatusHolder(LoginStatus loginStatus, int ignored) {
        this.loginStatus = loginStatus;
    }
}
