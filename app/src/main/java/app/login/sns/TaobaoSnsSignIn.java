/*
 * Starts Taobao authorization through TbAuthService and turns its callback into SNSSignInListener
 * events. Both entry points log the same login click, send one parameter, onlyAuthCode set to "1",
 * and record a T or F result before any listener is told. On success the session's topAuthCode
 * becomes the token of an SNSSignInAccount of type "taobao". On failure, codes 10003 and 10004 map
 * to a cancel, and every other code maps to an error carrying a localized message.
 */
package app.login.sns;

import android.app.Activity;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.open.callback.LoginCallback;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.session.Session;
import com.ali.user.open.tbauth.TbAuthService;
import com.alibaba.wireless.R;
import com.taobao.android.sns4android.SNSSignInListener;

import sns.DeviceMetricsReporter;

import java.util.HashMap;

public final class TaobaoSnsSignIn extends DeviceMetricsReporter {
    @Override // sns.DeviceMetricsReporter
    public final void authorize(Activity activity) {
        // Delegates, so results reach the inherited signInListener field rather than a passed-in
        // listener.
        authorizeTaobao(activity);
    }

    /**
     * The field is read when the callback fires, not when auth starts, so whichever listener is
     * set at that moment is told; if it is null the result is only tracked.
     */
    public final void authorizeTaobao(final Activity activity) {
        UserTrackAdapter.sendControlUT("Page_Extent_Taobao", "Btn_Login");
        HashMap hashMap = new HashMap();
        hashMap.put("onlyAuthCode", "1");
        AliMemberSDK.getService(TbAuthService.class).auth(hashMap, new LoginCallback() {
            @Override
            public void onFailure(int code, String message) {
                SNSSignInListener listener;
                DeviceMetricsReporter.trackAuthResult("Page_Extent_Taobao", "F");
                listener = TaobaoSnsSignIn.this.signInListener;
                if (listener != null) {
                    // For example, code 10004 goes to onCancel, while code 500 gets onError with
                    // the auth-failure string; the return keeps both from firing.
                    if (code != 10003 && code != 10004) {
                        listener.onError(activity, "taobao", code, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_SNS_platform_auth_fail));
                        return;
                    }
                    listener.onCancel(activity, "taobao");
                }
            }

            @Override
            public void onSuccess(Session session) {
                DeviceMetricsReporter.trackAuthResult("Page_Extent_Taobao", "T");
                // A null session is still tracked as "T" but gives the listener no call at all.
                if (TaobaoSnsSignIn.this.signInListener != null && session != null) {
                    SNSSignInAccount account = new SNSSignInAccount();
                    account.token = session.topAuthCode;
                    account.snsType = "taobao";
                    TaobaoSnsSignIn.this.signInListener.onSucceed(activity, account);
                }
            }
        });
    }

    /**
     * Unlike authorizeTaobao, the listener arrives as an argument and is captured by the callback,
     * so the inherited field is neither read nor set here.
     */
    @Override // sns.DeviceMetricsReporter
    public final void signIn(final Activity activity, SNSSignInListener listener) {
        UserTrackAdapter.sendControlUT("Page_Extent_Taobao", "Btn_Login");
        HashMap hashMap = new HashMap();
        hashMap.put("onlyAuthCode", "1");
        TbAuthService service = AliMemberSDK.getService(TbAuthService.class);
        final SNSSignInListener jsbridgeListener = listener;
        service.auth(hashMap, new LoginCallback() {
            @Override
            public void onFailure(int code, String message) {
                SNSSignInListener callback;
                DeviceMetricsReporter.trackAuthResult("Page_Extent_Taobao", "F");
                callback = jsbridgeListener;
                if (callback != null) {
                    if (code != 10003 && code != 10004) {
                        callback.onError(activity, "taobao", code, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_SNS_platform_auth_fail));
                        return;
                    }
                    callback.onCancel(activity, "taobao");
                }
            }

            @Override
            public void onSuccess(Session session) {
                SNSSignInListener callback;
                DeviceMetricsReporter.trackAuthResult("Page_Extent_Taobao", "T");
                callback = jsbridgeListener;
                if (callback != null && session != null) {
                    SNSSignInAccount account = new SNSSignInAccount();
                    account.token = session.topAuthCode;
                    account.snsType = "taobao";
                    callback.onSucceed(activity, account);
                }
            }
        });
    }
}
