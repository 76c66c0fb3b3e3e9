// Stand-in for the login4android login SDK class AutoLoginBusiness: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.biz.autologin;

public class AutoLoginBusiness {

    public com.ali.user.mobile.rpc.RpcResponse<com.ali.user.mobile.rpc.login.model.LoginReturnData> autoLogin(java.lang.String p0, java.lang.String p1, int p2, java.lang.String p3) {
        return null;
    }
}
