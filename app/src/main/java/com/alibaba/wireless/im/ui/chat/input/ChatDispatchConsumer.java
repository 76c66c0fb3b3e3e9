/*
 * Rx consumer whose action is fixed by the kind code given at construction, so one class can serve
 * several subscriptions with different targets.
 */
package com.alibaba.wireless.im.ui.chat.input;

import com.taobao.message.chat.api.component.chat.ChatContract;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ChatDispatchConsumer implements Consumer {
    public final int kind;

    public final Object target;

    public ChatDispatchConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) throws Exception {
        int currentKind = this.kind;
        Object currentTarget = this.target;
        switch(currentKind) {
            // Kind 0 casts the target to ChatInputFeature and the value to IChat; if either has
            // another type, accept throws ClassCastException.
            case 0:
                ChatInputFeature.bindChatInterface(
                        (ChatInputFeature) currentTarget, (ChatContract.IChat) value);
                break;
            // Every other kind, not just 1, treats the target as a Kotlin one-argument function
            // and passes the value straight through.
            default:
                ((Function1) currentTarget).invoke(value);
        }
    }
}
