package com.taobao.message.chat.component.gallery;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapts the Kotlin lambda to an RxJava Consumer: each value goes to the held lambda.
 */
public final class ViewGalleryConsumer implements Consumer {
    public final Function1 consumer;
    @Override public final void accept(Object p0) {
        this.consumer.invoke(p0);
    }
    public ViewGalleryConsumer(Function1 consumer) {
        this.consumer = consumer;
    }
}
