// Stand-in for the Weibo sign-in kit (renamed package "weibo"). The kit is not installed here, so a sign-in never succeeds:
// it reports a cancel to the sign-in listener.
package weibo;

import android.app.Activity;

import com.taobao.android.sns4android.SNSSignInListener;

import sns.SignInHandler;

public class LoginFromSecondKey extends SignInHandler {

    /** The kit's app id; none is set here. */
    public static String value;

    @Override
    public void authorize(Activity activity) {
        reportNotInstalled(activity, "weibo", signInListener);
    }

    @Override
    public void signIn(Activity activity, SNSSignInListener listener) {
        reportNotInstalled(activity, "weibo", listener);
    }
}
