/*
 * Wraps one ServiceManager that holds a center's registered services, and forwards registration,
 * lookup, page attach and teardown to it. registerService and findService lock on this
 * HomeContext, so a registration and a lookup through the same context never overlap. attachPage
 * and destroyService run without that lock.
 */
package com.alibaba.wireless.homebase.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class HomeContext {
  private static transient ISurgeon $surgeonFlag;

  public final ServiceManager serviceManager = new ServiceManager();

  public final void registerService(IHomeService iHomeService) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[]{this, iHomeService});
      return;
    }
    // The lock also covers the manager's plain HashMap name cache, which both registration and
    // lookup write to.
    synchronized (this) {
      serviceManager.registerService(iHomeService);
    }
  }

  public final void attachPage(Fragment fragment) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, fragment});
      return;
    }
    if (serviceManager == null) {
      return;
    }
    serviceManager.attachPage(fragment);
    AppLogger.d("HomeContext", "页面attach");
  }

  public final void destroyService() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this});
      return;
    }
    if (serviceManager == null) {
      return;
    }
    // Every stored service gets onDestroyService and the map is emptied. Later findService calls
    // return null until services are registered again.
    serviceManager.destroyAll();
    AppLogger.d("HomeContext", "服务销毁");
  }

  @Nullable
  public final <T extends IHomeService> T findService(@NonNull Class<T> cls) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "6")) {
      return (T) surgeon.surgeon$dispatch("6", new Object[]{this, cls});
    }
    synchronized (this) {
      if (serviceManager == null) {
        return null;
      }
      return serviceManager.findService(cls);
    }
  }
}
