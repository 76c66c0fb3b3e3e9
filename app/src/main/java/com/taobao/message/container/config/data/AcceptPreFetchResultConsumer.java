package com.taobao.message.container.config.data;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapts the Kotlin lambda to an RxJava Consumer: each value goes to the held lambda.
 */
public final class AcceptPreFetchResultConsumer implements Consumer {
    public final Function1 function;

    public AcceptPreFetchResultConsumer(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void accept(Object optional) {
        this.function.invoke(optional);
    }
}
