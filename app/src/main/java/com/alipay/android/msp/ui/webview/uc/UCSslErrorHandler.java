/*
 * Relays proceed and cancel calls from the shared ISslErrorHandler interface to this engine's
 * SslErrorHandler for one certificate error.
 */
package com.alipay.android.msp.ui.webview.uc;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.ui.webview.web.ISslErrorHandler;
import com.uc.webview.export.SslErrorHandler;

class UCSslErrorHandler implements ISslErrorHandler {
    /**
     * Assumed non-null; both methods call it directly.
     */
    private SslErrorHandler mHandler;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public UCSslErrorHandler(SslErrorHandler handler) {
        mHandler = handler;
    }

    @Override
    public void proceed() {
        mHandler.proceed();
    }

    @Override
    public void cancel() {
        mHandler.cancel();
    }
}
