package com.taobao.message.container.config.data.node;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Adapts the Kotlin lambda to an RxJava Function; the result is built by
 * FetchRemoteNode$apply$1.mapPackage.
 */
public final class FetchRemoteApplyMapPackageFunction implements Function {
    public final Function1 function;

    public FetchRemoteApplyMapPackageFunction(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object t) {
        return FetchRemoteNode$apply$1.mapPackage(t, this.function);
    }
}
