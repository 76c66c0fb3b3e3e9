/*
 * Wraps a target in an RxJava Function whose int type, fixed at construction, picks the call: type
 * 0 resolves a String through BaseAsyncComponent.resolvePresenter, and any other type invokes
 * target as a Kotlin Function1.
 */
package com.taobao.message.container.common.component;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class ResourceMappingFunction implements Function {
    public final int type;
    public final Object target;

    public ResourceMappingFunction(int type, Object receiver) {
        this.type = type;
        this.target = receiver;
    }

    @Override
    public final Object apply(Object p) throws Exception {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                return BaseAsyncComponent.resolvePresenter((BaseAsyncComponent) target, (String) p);
            default:
                return ((Function1) target).invoke(p);
        }
    }
}
