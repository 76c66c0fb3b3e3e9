package com.taobao.message.chat.component.gallery;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapts the Kotlin lambda to an RxJava Consumer: each value goes to the held lambda.
 */
public final class PictureHistoryConsumer implements Consumer {
    public final Function1 callback;
    @Override public final void accept(Object p0) {
        this.callback.invoke(p0);
    }
    public PictureHistoryConsumer(Function1 callback) {
        this.callback = callback;
    }
}
