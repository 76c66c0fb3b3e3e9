/*
 * Implements ILogin by calling Login.login(true); the passed activity is not used.
 */
package com.alibaba.wireless.login;

import android.app.Activity;

import com.taobao.login4android.Login;

public class AlibabaLogin implements ILogin {
    @Override
    public void login(Activity activity) {

        Login.login(true);
    }
}
