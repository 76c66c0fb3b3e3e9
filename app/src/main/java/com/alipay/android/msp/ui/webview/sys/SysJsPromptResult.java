/*
 * Adapts the platform's JsPromptResult to the shared IJsPromptResult interface, so prompt handlers
 * can answer a JavaScript prompt without depending on the android.webkit type.
 */
package com.alipay.android.msp.ui.webview.sys;

import android.webkit.JsPromptResult;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.ui.webview.web.IJsPromptResult;

public class SysJsPromptResult implements IJsPromptResult {
    /**
     * May be null; each method checks it and then does nothing rather than throwing.
     */
    private JsPromptResult mJsPromptResult;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public SysJsPromptResult(JsPromptResult jsPromptResult) {
        mJsPromptResult = jsPromptResult;
    }

    @Override
    public void cancel() {
        if (null != mJsPromptResult) {
            mJsPromptResult.cancel();
        }
    }

    @Override
    public void confirm() {
        if (null != mJsPromptResult) {
            mJsPromptResult.confirm();
        }
    }

    @Override
    public void confirm(String result) {
        if (null != mJsPromptResult) {
            mJsPromptResult.confirm(result);
        }
    }
}
