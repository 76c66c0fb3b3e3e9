// Stand-in for the Huawei account sign-in kit (renamed package "huawei"). The kit is not installed here, so a sign-in never succeeds:
// it reports a cancel to the sign-in listener.
package huawei;

import android.app.Activity;

import com.taobao.android.sns4android.SNSSignInListener;

import sns.SignInHandler;

public class HuaweiSignIn extends SignInHandler {

    @Override
    public void authorize(Activity activity) {
        reportNotInstalled(activity, "huawei", signInListener);
    }

    @Override
    public void signIn(Activity activity, SNSSignInListener listener) {
        reportNotInstalled(activity, "huawei", listener);
    }
}
