// Stand-in for the WeChat sign-in kit (renamed package "weixin"). The kit is not installed here, so a sign-in never succeeds:
// it reports a cancel to the sign-in listener.
package weixin;

import android.app.Activity;

import com.taobao.android.sns4android.SNSSignInListener;

import sns.SignInHandler;

public class LoginFromFirstKey extends SignInHandler {

    /** The kit's app id; none is set here. */
    public static String value;

    /** The app key set for the kit. */
    public static String appKey;

    @Override
    public void authorize(Activity activity) {
        reportNotInstalled(activity, "weixin", signInListener);
    }

    @Override
    public void signIn(Activity activity, SNSSignInListener listener) {
        reportNotInstalled(activity, "weixin", listener);
    }
}
