/*
 * Relays a sub-page's lifecycle events, namely create, destroy, home interactive, page appear and
 * page disappear, to every registered ILifeCycleListener. The host calls these methods on the
 * service itself, and each one loops over the listener set and calls the method of the same name
 * on each listener, passing the same arguments. Registration and removal only change that shared
 * set. Each public method first offers its own distinct id to the hotfix hook and skips its body
 * when the hook takes it.
 */
package com.alibaba.wireless.homebase.service.biz.container.sub;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.service.framework.container.ILifeCycleListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SubPagePageLifeCycleService implements ISubPageLifeCycleService {
   // Hotfix hook: when it supports a method id, the call is handed to it instead of the body below.
   private static transient ISurgeon $surgeonFlag;
   private static final String TAG = "SubPageLifeCycleService";
   /**
    * Copy-on-write set, so listeners added or removed during a callback do not disturb the loop in
    * progress, which walks a snapshot. Duplicates collapse to one entry, and calls go out in
    * insertion order.
    */
   private final Set<ILifeCycleListener> listeners = new CopyOnWriteArraySet();

   @Override // com.alibaba.wireless.homebase.service.IHomeService
   public void onAttachPage(Fragment fragment) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
         surgeon.surgeon$dispatch("6", new Object[]{this, fragment});
      }
   }

   @Override // com.alibaba.wireless.homebase.service.IHomeService
   public void onCreateService() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
         surgeon.surgeon$dispatch("8", new Object[]{this});
      }
   }

   @Override // com.alibaba.wireless.homebase.service.IHomeService
   public void onDestroyService() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "9")) {
         surgeon.surgeon$dispatch("9", new Object[]{this});
      }
   }

   @Override // com.alibaba.wireless.homebase.service.IHomeService
   public void onRegisterService(IHomeService iHomeService) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
         surgeon.surgeon$dispatch("7", new Object[]{this, iHomeService});
      }
   }

   @Override // com.alibaba.wireless.homebase.service.framework.container.ILifeCycleListener
   public void onHomeInteractive() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
         surgeon.surgeon$dispatch("4", new Object[]{this});
         return;
      }
      for (ILifeCycleListener listener : this.listeners) {
         try {
            listener.onHomeInteractive();
         } catch (Exception e) {
            AppLogger.error(TAG, "onHomeInteractive error", e);
         }
      }
   }

   @Override // com.alibaba.wireless.homebase.service.framework.container.ILifeCycleListener
   public void onCreate(@Nullable Bundle bundle, Fragment fragment) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this, bundle, fragment});
         return;
      }
      for (ILifeCycleListener listener : this.listeners) {
         try {
            listener.onCreate(bundle, fragment);
         } catch (Exception e) {
            AppLogger.error(TAG, "onCreate error", e);
         }
      }
   }

   @Override // com.alibaba.wireless.homebase.service.framework.container.ILifeCycleListener
   public void onDestroy(Fragment fragment) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "5")) {
         surgeon.surgeon$dispatch("5", new Object[]{this, fragment});
         return;
      }
      AppLogger.info(TAG, "onDestroy");
      for (ILifeCycleListener listener : this.listeners) {
         try {
            listener.onDestroy(fragment);
         } catch (Exception e) {
            AppLogger.error(TAG, "onDestroy error", e);
         }
      }
   }

   @Override // com.alibaba.wireless.homebase.service.framework.container.ILifeCycleListener
   public void onPageAppear(Fragment fragment) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this, fragment});
         return;
      }
      for (ILifeCycleListener listener : this.listeners) {
         try {
            listener.onPageAppear(fragment);
         } catch (Exception e) {
            AppLogger.error(TAG, "onPageAppear error", e);
         }
      }
   }

   @Override // com.alibaba.wireless.homebase.service.framework.container.ILifeCycleListener
   public void onPageDisAppear(Fragment fragment) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         surgeon.surgeon$dispatch("3", new Object[]{this, fragment});
         return;
      }
      for (ILifeCycleListener listener : this.listeners) {
         try {
            listener.onPageDisAppear(fragment);
         } catch (Exception e) {
            AppLogger.error(TAG, "onPageDisAppear error", e);
         }
      }
   }

   @Override // com.alibaba.wireless.homebase.service.biz.container.sub.ISubPageLifeCycleService
   public void registerLifeCycleListener(@NonNull ILifeCycleListener listener) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "10")) {
         surgeon.surgeon$dispatch("10", new Object[]{this, listener});
      } else {
         this.listeners.add(listener);
      }
   }

   @Override // com.alibaba.wireless.homebase.service.biz.container.sub.ISubPageLifeCycleService
   public void unregisterLifeCycleListener(@NonNull ILifeCycleListener listener) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "11")) {
         surgeon.surgeon$dispatch("11", new Object[]{this, listener});
      } else {
         this.listeners.remove(listener);
      }
   }
}
