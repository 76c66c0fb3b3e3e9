// Stand-in for the login4android login SDK class LoginController: one shared controller; userLogin opens the login page as
// Login.login does; no service behind it here, so the other calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.login;

public class LoginController {

    public void processAutoLoginResponse(com.ali.user.mobile.rpc.RpcResponse p0, boolean p1) {
        
    }

    private static final com.taobao.login4android.login.LoginController INSTANCE = new com.taobao.login4android.login.LoginController();

    public static com.taobao.login4android.login.LoginController getInstance() {
        return INSTANCE;
    }

    public java.lang.Object doAutoLoginWithCallback(java.lang.String p0, java.lang.String p1, java.lang.Object p2, java.lang.Object p3, boolean p4, com.ali.user.mobile.model.AutoLoginCallback p5) {
        return null;
    }

    /** Opens the login page (the app's own, as Login.login does) with the given state. */
    public java.lang.Object userLogin(boolean p0, boolean p1, android.os.Bundle p2) {
        com.taobao.login4android.Login.login(p0, p2);
        return null;
    }

    public java.lang.Object doAutoLoginWithCallback(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3, boolean p4, com.ali.user.mobile.model.AutoLoginCallback p5) {
        return null;
    }

    public java.lang.Object openLoginPage(android.content.Context p0) {
        return null;
    }
}
