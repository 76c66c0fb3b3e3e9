// Stand-in for the Alipay-inside sign-in kit (renamed package "alipayinside"). The kit is not installed here, so a sign-in never succeeds:
// it reports a cancel to the sign-in listener.
package alipayinside;

import android.app.Activity;

import com.taobao.android.sns4android.SNSSignInListener;

import sns.SignInHandler;

public class AlipayInsideSignIn extends SignInHandler {

    @Override
    public void authorize(Activity activity) {
        reportNotInstalled(activity, "alipayinside", signInListener);
    }

    @Override
    public void signIn(Activity activity, SNSSignInListener listener) {
        reportNotInstalled(activity, "alipayinside", listener);
    }
}
