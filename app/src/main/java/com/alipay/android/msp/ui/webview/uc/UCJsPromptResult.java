/*
 * Adapts the com.uc.webview.export JsPromptResult to IJsPromptResult, so the same prompt handler
 * code serves this engine and the platform one.
 */
package com.alipay.android.msp.ui.webview.uc;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.ui.webview.web.IJsPromptResult;
import com.uc.webview.export.JsPromptResult;

public class UCJsPromptResult implements IJsPromptResult {
    /**
     * May be null; each method checks it and then does nothing rather than throwing.
     */
    private JsPromptResult mJsPromptResult;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public UCJsPromptResult(JsPromptResult jsPromptResult) {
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
