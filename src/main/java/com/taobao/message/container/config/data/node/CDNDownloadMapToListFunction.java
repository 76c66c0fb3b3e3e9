package com.taobao.message.container.config.data.node;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Adapts the Kotlin lambda to an RxJava Function; the list conversion is done by
 * CDNDownloadNode.mapToList.
 */
public final class CDNDownloadMapToListFunction implements Function {
    public final Function1 function;

    public CDNDownloadMapToListFunction(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object list) {
        return CDNDownloadNode.mapToList(list, this.function);
    }
}
