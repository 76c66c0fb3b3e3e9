package com.taobao.message.chat.component.gallery;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin callback to an RxJava Consumer by forwarding each history query result to
 * PictureHistoryLayer.acceptHistoryQuery.
 */
public final class PictureHistoryQueryConsumer implements Consumer {
    public final Function1 callback;
    @Override public final void accept(Object p0) {
        PictureHistoryLayer.acceptHistoryQuery(p0, callback);
    }
    public PictureHistoryQueryConsumer(Function1 callback) {
        this.callback = callback;
    }
}
