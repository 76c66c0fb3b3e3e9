/*
 * An RxJava Consumer choosing by kind. Kind 1 forwards the value to a JSI render step together
 * with a stored Function1. Every other kind sends the emitted HashMap to a stored WindVane
 * callback through AliUccAuthorizeHandler.sendResult.
 */
package com.alibaba.wireless.bobo.runtime;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.user.AliUccAuthorizeHandler;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIComponent$renderImpl$1$onSuccess$1;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

public final class UccAuthOrRenderConsumer implements Consumer {
    public final int kind;
    public final Object target;


    public UccAuthOrRenderConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object it) {
        switch (this.kind) {
            default:
                AliUccAuthorizeHandler.sendResult((WVCallBackContext)this.target, (HashMap)it);
                return;
            case 1:
                // The argument order here is value first, stored target second, the reverse of the
                // other branch.
                JSIComponent$renderImpl$1$onSuccess$1.acceptNext(it, (Function1)this.target);
                return;
        }
    }
}
