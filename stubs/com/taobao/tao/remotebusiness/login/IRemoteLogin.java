// Stand-in for the remote-business interface com.taobao.tao.remotebusiness.login.IRemoteLogin: the app's
// login, as the network layer uses it.
package com.taobao.tao.remotebusiness.login;

public interface IRemoteLogin {
    void login(onLoginListener listener, boolean showLoginUI);

    boolean isSessionValid();

    boolean isLogining();

    LoginContext getLoginContext();
}
