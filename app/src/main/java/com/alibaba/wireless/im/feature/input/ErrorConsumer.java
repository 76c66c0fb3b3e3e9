/*
 * RxJava error consumer that casts the emitted value to Throwable and passes it to a static
 * logging method chosen by kind.
 */
package com.alibaba.wireless.im.feature.input;

import com.taobao.message.chat.component.group.feature.input.GroupInputComponent;
import com.taobao.message.uibiz.chat.goodsfocus.ShowGoodsMsgFeature;

import io.reactivex.functions.Consumer;

/**
 * Shared error consumer that forwards the throwable to a handler chosen by {@code kind}.
 */
public final class ErrorConsumer<T> implements Consumer<T> {

    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(T t) throws Exception {
        // Kind 0 logs for BuyerInputFeature and kind 1 for GroupInputComponent. Any other value
        // falls to ShowGoodsMsgFeature.
        switch (kind) {
            case 0:
                BuyerInputFeature.logChatComponentError((Throwable) t);
                return;
            case 1:
                GroupInputComponent.logLoadItemsError((Throwable) t);
                return;
            default:
                ShowGoodsMsgFeature.logSubscribeError((Throwable) t);
                return;
        }
    }
}
