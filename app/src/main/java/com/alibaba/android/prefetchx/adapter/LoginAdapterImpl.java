/*
 * Answers the login check from RemoteLogin's session validity test.
 */
package com.alibaba.android.prefetchx.adapter;

import com.taobao.tao.remotebusiness.login.RemoteLogin;

public class LoginAdapterImpl implements LoginAdapter {
    @Override
    public boolean isLoginIn() {
        return RemoteLogin.isSessionValid();
    }

}
