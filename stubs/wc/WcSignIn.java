// Stand-in for the WC account sign-in kit (renamed package "wc"). The kit is not installed here, so a sign-in never succeeds:
// it reports a cancel to the sign-in listener.
package wc;

import android.app.Activity;

import com.taobao.android.sns4android.SNSSignInListener;

import sns.SignInHandler;

public class WcSignIn extends SignInHandler {

    /** The app key and secret set for the kit. */
    public static String appKey;

    public static String appSecret;

    @Override
    public void authorize(Activity activity) {
        reportNotInstalled(activity, "wc", signInListener);
    }

    @Override
    public void signIn(Activity activity, SNSSignInListener listener) {
        reportNotInstalled(activity, "wc", listener);
    }
}
