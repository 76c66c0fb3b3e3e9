package com.taobao.message.chat.component.gallery;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin consumer to an RxJava Consumer that hands each list change to
 * ViewGallery.acceptListChange.
 */
public final class ViewGalleryConsumer implements Consumer {
    public final Function1 consumer;
    @Override public final void accept(Object p0) {
        ViewGallery.acceptListChange(p0, consumer);
    }
    public ViewGalleryConsumer(Function1 consumer) {
        this.consumer = consumer;
    }
}
