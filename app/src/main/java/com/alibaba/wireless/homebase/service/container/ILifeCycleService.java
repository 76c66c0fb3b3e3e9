/*
 * Lifecycle service that both receives lifecycle callbacks and lets other listeners register to
 * receive them.
 */
package com.alibaba.wireless.homebase.service.container;

import androidx.annotation.NonNull;

import com.alibaba.wireless.homebase.service.IHomeService;

public interface ILifeCycleService extends IHomeService, ILifeCycleListener {

    void registerLifeCycleListener(@NonNull ILifeCycleListener listener);

    void unregisterLifeCycleListener(@NonNull ILifeCycleListener listener);


    /**
     * Name under which this service is registered.
     */
    String SERVICE_NAME = "LifeCycleService";
}
