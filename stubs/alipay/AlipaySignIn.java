// Stand-in for the Alipay sign-in kit (renamed package "alipay"). The kit is not installed here, so a sign-in never succeeds:
// it reports a cancel to the sign-in listener.
package alipay;

import android.app.Activity;

import com.taobao.android.sns4android.SNSSignInListener;

import sns.SignInHandler;

public class AlipaySignIn extends SignInHandler {

    @Override
    public void authorize(Activity activity) {
        reportNotInstalled(activity, "alipay", signInListener);
    }

    @Override
    public void signIn(Activity activity, SNSSignInListener listener) {
        reportNotInstalled(activity, "alipay", listener);
    }
}
