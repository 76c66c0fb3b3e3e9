/*
 * Home service that both receives page lifecycle callbacks and lets other listeners register for
 * them, so one instance can relay each event to its subscribers.
 */
package com.alibaba.wireless.homebase.service.framework.container;

import androidx.annotation.NonNull;

import com.alibaba.wireless.homebase.service.IHomeService;

public interface ILifeCycleService extends IHomeService, ILifeCycleListener {
    public static final String SERVICE_NAME = "LifeCycleService";

    void registerLifeCycleListener(@NonNull ILifeCycleListener iLifeCycleListener);

    void unregisterLifeCycleListener(@NonNull ILifeCycleListener iLifeCycleListener);
}
