// Stand-in for the account-login SDK (com.ali.user.mobile) class AliUserLogin: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.common.api;

public class AliUserLogin {

    public static void setLoginAppreanceExtions(java.lang.Object p0) {
        if (p0 == null || p0 instanceof com.ali.user.mobile.common.api.LoginApprearanceExtensions) {
            mAppreanceExtentions = (com.ali.user.mobile.common.api.LoginApprearanceExtensions) p0;
        }
    }

    /** The login screens' appearance that the app set, or null. */
    public static com.ali.user.mobile.common.api.LoginApprearanceExtensions mAppreanceExtentions;

    public java.lang.Object apiRefererJson;

    public void setupLogn(android.content.Context p0) {
        
    }

    public static com.ali.user.mobile.filter.PreLoginFilter mPreLoginFiler;

    public static com.ali.user.mobile.filter.OnActivityResultHandler mOnActivityResultHandler;

    public static com.ali.user.mobile.login.OnLoginCaller mLoginCaller;

    public static com.ali.user.mobile.filter.PreLoginFilter mFindPwdFilter;

    public static void setLoginAppreanceExtions(com.ali.user.mobile.common.api.LoginApprearanceExtensions p0) {
        mAppreanceExtentions = p0;
    }

    public void openLoginPage(android.content.Context p0) {
        
    }

    public static com.ali.user.mobile.ui.custom.config.LoginUIConfig mUIConfig;
}
