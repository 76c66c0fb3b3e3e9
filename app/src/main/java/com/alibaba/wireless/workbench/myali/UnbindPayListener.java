/*
 * Gets the result of the password check started by AlipayBindActivity.unbindAlipay. Only success
 * sends the unbind request, whose reply goes to an UnbindDataListener.
 */
package com.alibaba.wireless.workbench.myali;

import android.content.Context;

import com.alibaba.wireless.pay.PayListener;

public final class UnbindPayListener implements PayListener {

    public final AlipayBindActivity activity;

    public UnbindPayListener(AlipayBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaySuccess(Context context, String password, String redirectUrl, String isNeedLoginValue) {
        activity.bindAlipayManager.unbindAlipay(new UnbindDataListener(this));
    }

    /**
     * A failed or cancelled password check sends nothing and leaves the screen unchanged.
     */
    @Override
    public void onPayFailed(Context context, String password, String redirectUrl, String isNeedLoginValue) {
    }
}
