package com.taobao.message.chat.component.gallery;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin callback to an RxJava Consumer by forwarding each picture-history item to
 * PictureHistoryLayer.acceptHistory.
 */
public final class PictureHistoryConsumer implements Consumer {
    public final Function1 callback;
    @Override public final void accept(Object p0) {
        PictureHistoryLayer.acceptHistory(p0, callback);
    }
    public PictureHistoryConsumer(Function1 callback) {
        this.callback = callback;
    }
}
