// Stand-in for the account-login SDK (com.ali.user.mobile) class AliUserLogin: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.common.api;

public class AliUserLogin {

    public java.lang.Object setLoginAppreanceExtions(java.lang.Object p0) {
        return null;
    }

    public boolean mAppreanceExtentions;

    public boolean mPreLoginFiler;

    public boolean mOnActivityResultHandler;

    public boolean mLoginCaller;

    public boolean mFindPwdFilter;

    public java.lang.Object setLoginAppreanceExtions(com.ali.user.mobile.common.api.LoginApprearanceExtensions p0) {
        return null;
    }

    public com.ali.user.mobile.ui.custom.config.LoginUIConfig mUIConfig;

    public java.lang.Object apiRefererJson;

    public java.lang.Object setupLogn(android.content.Context p0) {
        return null;
    }

    public java.lang.Object openLoginPage(android.content.Context p0) {
        return null;
    }
}
