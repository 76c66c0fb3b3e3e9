/*
 * An RxJava Function mapping each emitted IComponentized to the result of
 * LayerTransactor.transformComponent, with the stored param cast to String on every apply.
 */
package com.alibaba.wireless.bobo.runtime;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.layer.LayerTransactor;

import io.reactivex.functions.Function;

public final class LayerTransactorFunction implements Function {
    public final Object param;


    public LayerTransactorFunction(Object param) {
        this.param = param;
    }

    @Override
    public final Object apply(Object it) {
        return LayerTransactor.transformComponent((String)this.param, (IComponentized)it);
    }
}
