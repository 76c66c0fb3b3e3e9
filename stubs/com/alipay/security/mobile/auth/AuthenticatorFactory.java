package com.alipay.security.mobile.auth;

import android.content.Context;
import android.util.Log;

import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

// Stand-in for the payment SDK class com.alipay.security.mobile.auth.AuthenticatorFactory: makes the authenticator of
// a hardware-pay type. No biometric or wearable device is reachable here: the authenticator it gives is never ready
// (init answers 0, not the 100 the callers take as ready) and processes nothing.
public class AuthenticatorFactory {
    public static IAuthenticator create(Context context, int type) {
        return new IAuthenticator() {
            @Override
            public int init(Context ctx, AuthenticatorCallback callback, String userId) {
                Log.i("AuthenticatorFactory", "authenticator type " + type + " not available");
                return 0;
            }

            @Override
            public void process(AuthenticatorMessage message, AuthenticatorCallback callback) {
            }

            @Override
            public Object getRsaPublicKey() {
                return null;
            }
        };
    }
}
