package com.taobao.message.container.config.data.node;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Adapts the Kotlin lambda to an RxJava Function: each value goes to the held lambda.
 */
public final class CDNDownloadMapFunction implements Function {
    public final Function1 function;

    public CDNDownloadMapFunction(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object list) {
        return this.function.invoke(list);
    }
}
