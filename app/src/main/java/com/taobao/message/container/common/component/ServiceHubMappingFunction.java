/*
 * RxJava Function over a fixed target whose int type picks the call: type 0 passes the String
 * argument to BaseAsyncComponent.resolveModel, and any other type passes it to
 * ServiceHubTransformer.mapServiceName, so target must then be that class.
 */
package com.taobao.message.container.common.component;

import com.taobao.message.container.dynamic.transform.ServiceHubTransformer;

import io.reactivex.functions.Function;

public final class ServiceHubMappingFunction implements Function {
    public final int type;
    public final Object target;

    public ServiceHubMappingFunction(int type, Object receiver) {
        this.type = type;
        this.target = receiver;
    }

    @Override
    public final Object apply(Object p) throws Exception {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                return BaseAsyncComponent.resolveModel((BaseAsyncComponent) target, (String) p);
            default:
                return ServiceHubTransformer.mapServiceName((ServiceHubTransformer) target, (String) p);
        }
    }
}
