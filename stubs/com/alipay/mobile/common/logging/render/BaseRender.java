package com.alipay.mobile.common.logging.render;

// Stand-in for the payment SDK class com.alipay.mobile.common.logging.render.BaseRender (not served): the log-record renderer
// that CustomContentRender extends, built with the log context; its special-character filter leaves the text as it is.

import com.alipay.mobile.common.logging.api.LogContext;

public class BaseRender {
    protected LogContext logContext;

    public BaseRender(LogContext logContext) {
        this.logContext = logContext;
    }

    protected String filterSpecialCharacter(String str) {
        return str;
    }
}
