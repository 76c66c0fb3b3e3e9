// Stand-in for the SNS sign-in SDK's base of one platform's sign-in (renamed package "sns"): the listener it reports to
// and the shared error result it is given. Every platform kit of the SDK is absent here, so a sign-in reports a cancel.
package sns;

import android.app.Activity;

import com.taobao.android.sns4android.SNSSignInListener;

public abstract class SignInHandler {

    public MarqueeAdapter2.ErrorResult2 errorResult;

    public SNSSignInListener signInListener;

    public abstract void authorize(Activity activity);

    public abstract void signIn(Activity activity, SNSSignInListener listener);

    /** Reports to the listener that the sign-in of the platform did not happen (its kit is not installed). */
    protected static void reportNotInstalled(Activity activity, String snsType, SNSSignInListener listener) {
        if (listener != null) {
            listener.onCancel(activity, snsType);
        }
    }
}
