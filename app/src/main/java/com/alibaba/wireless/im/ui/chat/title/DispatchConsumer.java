/*
 * Adapts RxJava's Consumer to a static handler picked by the int given at construction: 0 logs the
 * item as a Throwable, and any other value hands it to CompatTransformer as a ChatIntentContext.
 */
package com.alibaba.wireless.im.ui.chat.title;

import com.taobao.message.chat.page.chat.chatparser.ChatIntentContext;
import com.taobao.message.chat.page.chat.chatparser.CompatTransformer;

import io.reactivex.functions.Consumer;

/**
 * Consumer that dispatches to a handler chosen by type.
 */
public final class DispatchConsumer implements Consumer {

    public final int type;

    public DispatchConsumer(final int type) {
        this.type = type;
    }

    @Override
    public final void accept(final Object o) {
        switch (this.type) {
            case 0:
                // Type 0 serves as the error callback of the header event subscription in
                // TitleEventHandlerFeature.
                TitleEventHandlerFeature.logError((Throwable) o);
                return;
            default:
                CompatTransformer.applyGroupTargetType((ChatIntentContext) o);
        }
    }
}
