/*
 * Wraps a target in an RxJava Function whose int type, fixed at construction, picks the call: type
 * 0 loads a ComponentInfo's runtime context through LoadComponentTransformer, and any other type
 * invokes target as a Kotlin Function1.
 */
package com.taobao.message.container.common.component;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class ComponentLoadFunction implements Function {
    public final int type;
    public final Object target;

    public ComponentLoadFunction(int type, Object receiver) {
        this.type = type;
        this.target = receiver;
    }

    @Override
    public final Object apply(Object p) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                return LoadComponentTransformer.loadComponent((LoadComponentTransformer) target, (ComponentInfo) p);
            default:
                return ((Function1) target).invoke(p);
        }
    }
}
