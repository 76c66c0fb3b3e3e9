/*
 * Implements ILogin by launching single sign-on through the Taobao app when AliSSOLoginSupporter
 * reports it supported, and otherwise doing nothing.
 */
package com.alibaba.wireless.login;

import android.app.Activity;

import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;

public class TaobaoLogin implements ILogin {
    @Override
    public void login(Activity activity) {
        // A null activity returns early, so it never reaches SsoLogin.launchTao.
        if (activity == null) {
            return;
        }

        if(AliSSOLoginSupporter.getInstance().isTaobaoSupported()){
            try {
                SsoLogin.launchTao(activity, SsoLogin.getSsoRemoteParam());
            } catch (SSOException e) {
                // The SSOException is not rethrown; only a toast message is shown.
                ToastUtil.showToast("该手机淘宝版本不支持免登操作,请升级最近的淘宝客户端");
            }
        }

    }
}
