/*
 * Component-service contract for registering a callback that learns the result of init(), which
 * takes no context.
 */
package com.alibaba.wireless.im.openapi;

import com.alibaba.wireless.componentservice.component.IComponentService;

public interface IMessageSGUService extends IComponentService {
    interface DataCallback<E> {
        void onResult(E data);
    }

    void registerInitCallback(DataCallback<Boolean> callback);

    void init();
}
