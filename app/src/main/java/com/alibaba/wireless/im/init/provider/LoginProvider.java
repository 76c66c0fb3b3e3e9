/*
 * Bridges the messaging kit's login-state interface to the app's login services: tokens come from
 * the Login SDK, and session, login check and login prompt go to the MemberServiceHolder
 * singleton.
 */
package com.alibaba.wireless.im.init.provider;

import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.InternalTokenCallback;
import com.taobao.message.kit.callback.CallBack;
import com.taobao.message.kit.provider.IAppLoginStateProvider;

public class LoginProvider implements IAppLoginStateProvider {
    @Override
    public void applyToken(final String namespace, final com.taobao.message.kit.callback.CallBack callBack) {
        // Both outcomes are forwarded to callBack unchanged; callBack is used without a null
        // check, so it must be non-null.
        Login.applyToken(new InternalTokenCallback() {
            @Override
            public void onSucess(String s) {
                callBack.onSuccess(s);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                callBack.onFail(errorCode,errorMsg);
            }
        });
    }

    @Override
    public String getSid(String s) {
        return MemberServiceHolder.getInstance().getSid();
    }

    @Override
    public boolean isLogin(String s) {
        return MemberServiceHolder.getInstance().isLogin();
    }

    @Override
    public void login(String s, boolean force) {
        MemberServiceHolder.getInstance().login(force);
    }
}
