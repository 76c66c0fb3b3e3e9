// Stand-in for the QQ sign-in kit (renamed package "qq"). The kit is not installed here, so a sign-in never succeeds:
// it reports a cancel to the sign-in listener.
package qq;

import android.app.Activity;

import com.taobao.android.sns4android.SNSSignInListener;

import sns.SignInHandler;

public class LoginFromThirdKey extends SignInHandler {

    /** The kit's app id; none is set here. */
    public static String value;

    @Override
    public void authorize(Activity activity) {
        reportNotInstalled(activity, "qq", signInListener);
    }

    @Override
    public void signIn(Activity activity, SNSSignInListener listener) {
        reportNotInstalled(activity, "qq", listener);
    }
}
