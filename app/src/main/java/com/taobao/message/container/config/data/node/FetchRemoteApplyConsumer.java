package com.taobao.message.container.config.data.node;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapts the Kotlin lambda to an RxJava Consumer: each value goes to the held lambda.
 */
public final class FetchRemoteApplyConsumer implements Consumer {
    public final Function1 function;

    public FetchRemoteApplyConsumer(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void accept(Object singleObserver) {
        this.function.invoke(singleObserver);
    }
}
