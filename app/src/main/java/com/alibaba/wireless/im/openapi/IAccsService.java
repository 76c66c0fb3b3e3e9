/*
 * Component-service contract for registering a callback under a service id. DataCallback delivers
 * each result as a single value.
 */
package com.alibaba.wireless.im.openapi;

import com.alibaba.wireless.componentservice.component.IComponentService;

public interface IAccsService extends IComponentService {
    void registerACCSService(String serviceId, DataCallback<String> callback);

    interface DataCallback<E> {
        void onResult(E data);
    }
}
