// Stand-in for the login4android login SDK class LoginController: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.login;

public class LoginController {

    public void processAutoLoginResponse(com.ali.user.mobile.rpc.RpcResponse p0, boolean p1) {
        
    }

    public static com.taobao.login4android.login.LoginController getInstance() {
        return null;
    }

    public java.lang.Object doAutoLoginWithCallback(java.lang.String p0, java.lang.String p1, java.lang.Object p2, java.lang.Object p3, boolean p4, com.ali.user.mobile.model.AutoLoginCallback p5) {
        return null;
    }

    public java.lang.Object userLogin(boolean p0, boolean p1, android.os.Bundle p2) {
        return null;
    }

    public java.lang.Object doAutoLoginWithCallback(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3, boolean p4, com.ali.user.mobile.model.AutoLoginCallback p5) {
        return null;
    }

    public java.lang.Object openLoginPage(android.content.Context p0) {
        return null;
    }
}
