/*
 * Starts login through the login SDK and reports the user as logged in when the SDK returns a
 * non-empty session id; any Throwable from the SDK is swallowed, so isLogin then answers false.
 */
package com.taobao.avplayer;

import android.text.TextUtils;

import com.taobao.avplayer.common.IDWUserLoginAdapter;
import com.taobao.login4android.api.Login;

public class DWUserLoginAdapter implements IDWUserLoginAdapter {
    @Override
    public void login(boolean bLogAgain) {
        try {
            Login.login(true);
        } catch (Throwable e){

        }

    }

    @Override
    public boolean isLogin() {
        boolean bRet = false;
        try {
            String sid = Login.getSid();
            if (!TextUtils.isEmpty(sid)){
                bRet = true;
            }
        } catch (Throwable e){

        }

        return bRet;
    }
}
