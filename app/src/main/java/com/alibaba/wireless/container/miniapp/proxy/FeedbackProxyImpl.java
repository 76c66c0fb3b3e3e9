/*
 * Opens the host app's feedback screen for mini-app pages with an implicit intent action limited
 * to this app's own package; feedback about an error takes the same path.
 */
package com.alibaba.wireless.container.miniapp.proxy;

import android.content.Context;
import android.content.Intent;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.wireless.belrevia.Dog;

public class FeedbackProxyImpl implements IFeedbackProxy {

    static {
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public void openFeedback(Context context, Page page) {
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.feedback");
        // Setting the package keeps the intent from resolving to other apps' activities; if
        // nothing in this package handles the action, startActivity throws
        // ActivityNotFoundException.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    /**
     * Feedback about an error opens the same feedback page; the error details are not passed on.
     */
    @Override
    public void openFeedback(Context context, Page page, String errorCode, String errorTitle, ErrorInfo error) {
        openFeedback(context, page);
    }
}
