// Stand-in for the remote-business class com.taobao.tao.remotebusiness.login.AbsRemoteLogin: a login bound
// to an Mtop instance. There is no login service here: the session is never valid and a login attempt fails.
package com.taobao.tao.remotebusiness.login;

import android.content.Context;

import mtopsdk.mtop.intf.Mtop;

public abstract class AbsRemoteLogin implements IRemoteLogin {
    protected final Context context;
    protected final Mtop mtop;
    private final LoginContext loginContext = new LoginContext();

    public AbsRemoteLogin(Context context, Mtop mtop) throws NoSuchMethodException, ClassNotFoundException {
        this.context = context;
        this.mtop = mtop;
    }

    @Override
    public void login(onLoginListener listener, boolean showLoginUI) {
        if (listener != null) {
            listener.onLoginFail();
        }
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public boolean isLogining() {
        return false;
    }

    @Override
    public LoginContext getLoginContext() {
        return loginContext;
    }
}
