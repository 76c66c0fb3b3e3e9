/*
 * Passes proceed and cancel decisions made through ISslErrorHandler on to the platform
 * SslErrorHandler for one certificate error.
 */
package com.alipay.android.msp.ui.webview.sys;

import android.webkit.SslErrorHandler;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.ui.webview.web.ISslErrorHandler;

class SysSslErrorHandler implements ISslErrorHandler {
    /**
     * Assumed non-null; both methods call it directly.
     */
    private SslErrorHandler mHandler;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public SysSslErrorHandler(SslErrorHandler handler) {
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
