/*
 * Routes an RxJava emission to one of two handlers chosen by branch. Branch 0 treats payload as a
 * WindVane callback context and obj as a Throwable, passing both to
 * AliUccAuthorizeHandler.reportError. Any other branch passes obj and payload, as a Kotlin
 * function, to acceptError.
 */
package com.alibaba.wireless.user;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIComponent$renderImpl$1$onSuccess$1;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class CallbackConsumer implements Consumer {
    public final int branch;
    public final Object payload;

    public CallbackConsumer(int branch, Object payload) {
        this.branch = branch;
        this.payload = payload;
    }

    @Override
    public final void accept(Object obj) {
        // Casts happen on each call, so payload's type must match the branch chosen at
        // construction.
        switch (this.branch) {
            case 0:
                AliUccAuthorizeHandler.reportError((WVCallBackContext) this.payload, (Throwable) obj);
                return;
            default:
                JSIComponent$renderImpl$1$onSuccess$1.acceptError(obj, (Function1) this.payload);
                return;
        }
    }
}
