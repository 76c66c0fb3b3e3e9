// Stand-in for the account-login SDK (com.ali.user.mobile) class BaseLoginPresenter: the login screen's presenter that the app's presenters extend, built with the view and the login parameters; only the members they use (no login service here, so login sends nothing).
package com.ali.user.mobile.login.presenter;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;

public class BaseLoginPresenter {
    protected BaseLoginView mViewer;
    protected LoginParam mLoginParam;

    public BaseLoginPresenter(BaseLoginView baseLoginView, LoginParam loginParam) {
        this.mViewer = baseLoginView;
        this.mLoginParam = loginParam;
    }

    /** Sends the login request for these parameters; the callback hears the answer. */
    protected void login(LoginParam loginParam, RpcRequestCallback callback) {
    }
}
