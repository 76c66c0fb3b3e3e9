// Stand-in for the UC (jiuyou) account sign-in kit (renamed package "jiuyou"). The kit is not installed here, so a sign-in never succeeds:
// it reports a cancel to the sign-in listener.
package jiuyou;

import android.app.Activity;

import com.taobao.android.sns4android.SNSSignInListener;

import sns.SignInHandler;

public class JiuyouSignIn extends SignInHandler {

    @Override
    public void authorize(Activity activity) {
        reportNotInstalled(activity, "jiuyou", signInListener);
    }

    @Override
    public void signIn(Activity activity, SNSSignInListener listener) {
        reportNotInstalled(activity, "jiuyou", listener);
    }
}
