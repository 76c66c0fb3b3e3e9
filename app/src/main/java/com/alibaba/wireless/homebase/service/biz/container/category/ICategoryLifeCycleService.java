/*
 * Contract for the category service: it is itself a listener and relays the events it receives to
 * listeners registered here.
 */
package com.alibaba.wireless.homebase.service.biz.container.category;

import androidx.annotation.NonNull;

import com.alibaba.wireless.homebase.service.IHomeService;

public interface ICategoryLifeCycleService extends IHomeService, ICategoryLifeCycleListener {
   String SERVICE_NAME = "CategoryLifeCycleService";

   void registerLifeCycleListener(@NonNull ICategoryLifeCycleListener listener);

   void unregisterLifeCycleListener(@NonNull ICategoryLifeCycleListener listener);
}
