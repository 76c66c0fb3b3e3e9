/*
 * Contract for the sub-page service: it implements ILifeCycleListener and relays each received
 * event to every ILifeCycleListener registered through these methods.
 */
package com.alibaba.wireless.homebase.service.biz.container.sub;

import androidx.annotation.NonNull;

import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.service.framework.container.ILifeCycleListener;

public interface ISubPageLifeCycleService extends IHomeService, ILifeCycleListener {
   String SERVICE_NAME = "SubPageLifeCycleService";

   void registerLifeCycleListener(@NonNull ILifeCycleListener listener);

   void unregisterLifeCycleListener(@NonNull ILifeCycleListener listener);
}
