/*
 * Lazily creates one process-wide wrapper around the authenticator manager and forwards face
 * authentication requests to it. Callers pass a FaceCallback and get the manager's int return back
 * unchanged.
 */
package com.alipay.android.msp.framework.hardwarepay;

import android.app.Activity;
import android.content.Context;

import com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public class FaceManager {

    private AuthenticatorManager mAuthenticatorManager;

    private static volatile FaceManager sInstance;

    private FaceManager(AuthenticatorManager authenticatorManager) {
        this.mAuthenticatorManager = authenticatorManager;
    }

    /**
     * Uses double-checked locking on the volatile field. Only the context from the first call
     * builds the manager, and contexts passed on later calls are ignored.
     */
    public static FaceManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FaceManager.class) {
                if (sInstance == null) {
                    sInstance = new FaceManager(AuthenticatorManager.getInstance(context));
                }
            }
        }
        return sInstance;
    }

    public int startAuth(Activity activity, AuthenticatorMessage authenticatorMessage, FaceCallback faceCallback, String str) {
        return this.mAuthenticatorManager.startAuth(activity, authenticatorMessage, faceCallback, str);
    }
}
