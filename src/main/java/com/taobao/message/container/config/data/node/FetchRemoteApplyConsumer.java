package com.taobao.message.container.config.data.node;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapts the Kotlin lambda to an RxJava Consumer that receives a single observer and passes it to
 * FetchRemoteNode$apply$1.accept.
 */
public final class FetchRemoteApplyConsumer implements Consumer {
    public final Function1 function;

    public FetchRemoteApplyConsumer(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void accept(Object singleObserver) {
        FetchRemoteNode$apply$1.accept(singleObserver, this.function);
    }
}
