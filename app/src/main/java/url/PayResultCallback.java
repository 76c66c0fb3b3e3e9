package url;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Navn;
import com.alipay.android.msp.model.H5PayCallback;
import com.alipay.android.msp.model.H5PayResultModel;

/**
 * The end of an H5 payment started from a web page: the page the payment returns to is opened and
 * the paying activity is closed.
 */
public final class PayResultCallback implements H5PayCallback {
    private final Activity activity;

    public PayResultCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayResult(H5PayResultModel result) {
        String returnUrl = result.getReturnUrl();
        // With no return URL the payment page is left open and nothing is navigated.
        if (TextUtils.isEmpty(returnUrl)) {
            return;
        }
        Navn.from(activity).to(Uri.parse(returnUrl));
        activity.finish();
    }
}
