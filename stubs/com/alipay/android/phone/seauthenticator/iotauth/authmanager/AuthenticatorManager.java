package com.alipay.android.phone.seauthenticator.iotauth.authmanager;

// Stand-in for the payment SDK interface com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface AuthenticatorManager {
    static com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorManager getInstance(android.content.Context p0) { return null; }
    default int startAuth(android.app.Activity p0, com.alipay.security.mobile.auth.message.AuthenticatorMessage p1, Object p2, java.lang.String p3) { return 0; }

    public static interface Callback {
        void onResult(com.alipay.security.mobile.auth.message.AuthenticatorResponse p0);
    }
}
