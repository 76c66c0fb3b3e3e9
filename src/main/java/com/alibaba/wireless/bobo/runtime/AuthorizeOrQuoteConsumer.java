/*
 * An RxJava Consumer with two uses chosen by kind. Kind 1 sends the emitted HashMap as a success
 * result to a stored WindVane callback context and then logs it. Every other kind binds the
 * emitted QuoteInputComponent to a stored QuoteFeature.
 */
package com.alibaba.wireless.bobo.runtime;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.message.chat.component.quoteinput.QuoteFeature;
import com.taobao.message.chat.component.quoteinput.QuoteInputComponent;
import com.taobao.tao.log.TLog;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import wvutil.WVCallbackUtil;

public final class AuthorizeOrQuoteConsumer implements Consumer {
    public final int kind;
    public final Object target;


    @Override
    public final void accept(Object it) {
        switch (this.kind) {
            case 1:
                WVCallBackContext someOther = (WVCallBackContext)this.target;
                HashMap gradeAData = (HashMap)it;
                // The success result goes to the callback before the log line is written.
                WVCallbackUtil.sendSuccess(someOther, gradeAData);
                TLog.logi("AliUccAuthorizeHandler", "authorize:true;data:" + gradeAData.toString());
                return;
            // Any kind other than 1, including 0, takes the quote branch and casts target to
            // QuoteFeature.
            default:
                QuoteFeature.bindQuoteInputComponent((QuoteFeature)this.target, (QuoteInputComponent)it);
                return;
        }
    }

    public AuthorizeOrQuoteConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
