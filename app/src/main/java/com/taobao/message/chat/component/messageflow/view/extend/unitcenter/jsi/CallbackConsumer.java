/*
 * An RxJava Consumer whose accept branches on the kind fixed at construction. Kind 0 hands the
 * emitted value and the target, cast to Function1, to JSIComponent.acceptError. Any other kind
 * casts the target to LoginListener and the value to Throwable for LoginListener.forwardError.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi;

import com.taobao.message.chat.page.chat.chatparser.LoginListener;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class CallbackConsumer
    implements Consumer
{
    public final Object target;
    public final int kind;

    public CallbackConsumer(final int kind, final Object target)
    {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object object) throws Exception {
        int kind = this.kind;
        Object object2 = this.target;
        switch (kind) {
            default: {
                LoginListener.forwardError((LoginListener)object2, (Throwable)object);
                break;
            } case 0: {
                JSIComponent.acceptError(object, (Function1)object2);
            }
        }
    }
}
