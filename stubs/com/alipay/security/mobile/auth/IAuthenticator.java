package com.alipay.security.mobile.auth;

import android.content.Context;

import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

// Stand-in for the payment SDK interface com.alipay.security.mobile.auth.IAuthenticator: a biometric / wearable
// authenticator of the hardware pay. AuthenticatorFactory gives one that is never available here.
public interface IAuthenticator {
    /** Prepares the authenticator; the callers treat 100 as ready, anything else as not available. */
    int init(Context context, AuthenticatorCallback callback, String userId);

    void process(AuthenticatorMessage message, AuthenticatorCallback callback);

    java.lang.Object getRsaPublicKey();
}
