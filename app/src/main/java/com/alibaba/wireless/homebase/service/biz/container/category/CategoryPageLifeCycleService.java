/*
 * Fans out a category page's create and destroy events to any number of registered listeners. The
 * page host calls onCreate and onDestroy on this service, which is itself a listener, and each
 * call is passed in turn to every listener added through registerLifeCycleListener until
 * unregisterLifeCycleListener removes it. Each public method first asks the hotfix hook whether it
 * takes over that method's id, and the ids are distinct within the class.
 */
package com.alibaba.wireless.homebase.service.biz.container.category;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.homebase.service.IHomeService;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CategoryPageLifeCycleService implements ICategoryLifeCycleService {
   // Hotfix hook: when it supports a method id, the call is handed to it instead of the body below.
   private static transient ISurgeon $surgeonFlag;
   private static final String TAG = "PageLifeCycleService";
   /**
    * Copy-on-write set: a dispatch loop walks a snapshot, so a listener may register or unregister
    * listeners during a callback without breaking the loop, and the change shows from the next
    * dispatch. Adding an equal listener again keeps one entry, and iteration follows insertion
    * order.
    */
   private final Set<ICategoryLifeCycleListener> listeners = new CopyOnWriteArraySet();

   @Override // com.alibaba.wireless.homebase.service.IHomeService
   public void onAttachPage(Fragment fragment) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         surgeon.surgeon$dispatch("3", new Object[]{this, fragment});
      }
   }

   @Override // com.alibaba.wireless.homebase.service.IHomeService
   public void onCreateService() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "5")) {
         surgeon.surgeon$dispatch("5", new Object[]{this});
      }
   }

   @Override // com.alibaba.wireless.homebase.service.IHomeService
   public void onDestroyService() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
         surgeon.surgeon$dispatch("6", new Object[]{this});
      }
   }

   @Override // com.alibaba.wireless.homebase.service.IHomeService
   public void onRegisterService(IHomeService iHomeService) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
         surgeon.surgeon$dispatch("4", new Object[]{this, iHomeService});
      }
   }

   @Override // com.alibaba.wireless.homebase.service.biz.container.category.ICategoryLifeCycleService, com.alibaba.wireless.homebase.service.biz.container.category.ICategoryLifeCycleListener
   public void onCreate(@Nullable Bundle bundle, Fragment fragment) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this, bundle, fragment});
         return;
      }
      for (ICategoryLifeCycleListener listener : this.listeners) {
         try {
            listener.onCreate(bundle, fragment);
         } catch (Throwable th) {
            AppLogger.error(TAG, "onCreate error", th);
         }
      }
   }

   @Override // com.alibaba.wireless.homebase.service.biz.container.category.ICategoryLifeCycleService, com.alibaba.wireless.homebase.service.biz.container.category.ICategoryLifeCycleListener
   public void onDestroy(Fragment fragment) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this, fragment});
         return;
      }
      AppLogger.info(TAG, "onDestroy");
      for (ICategoryLifeCycleListener listener : this.listeners) {
         try {
            listener.onDestroy(fragment);
         } catch (Throwable th) {
            AppLogger.error(TAG, "onDestroy error", th);
         }
      }
   }

   @Override // com.alibaba.wireless.homebase.service.biz.container.category.ICategoryLifeCycleService
   public void registerLifeCycleListener(@NonNull ICategoryLifeCycleListener listener) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
         surgeon.surgeon$dispatch("7", new Object[]{this, listener});
      } else {
         this.listeners.add(listener);
      }
   }

   @Override // com.alibaba.wireless.homebase.service.biz.container.category.ICategoryLifeCycleService
   public void unregisterLifeCycleListener(@NonNull ICategoryLifeCycleListener listener) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
         surgeon.surgeon$dispatch("8", new Object[]{this, listener});
      } else {
         this.listeners.remove(listener);
      }
   }
}
