/*
 * Process-wide singleton slot for reaching the current page-level ServiceCenter without holding it
 * strongly. ServiceCenter.registerGlobal writes it and getCenter reads it.
 */
package com.alibaba.wireless.homebase.service;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.ref.WeakReference;

public final class ServiceCenterRef {
  private static transient ISurgeon $surgeonFlag;

  public static final class SingletonHolder {
    public static final ServiceCenterRef INSTANCE = new ServiceCenterRef();
  }

  public static ServiceCenterRef getInstance() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (ServiceCenterRef) surgeon.surgeon$dispatch("1", new Object[0]);
    }
    return SingletonHolder.INSTANCE;
  }

  /**
   * Null until the first setCenter. It is a WeakReference, so the garbage collector can reclaim a
   * center that nothing else references.
   */
  public WeakReference<ServiceCenter> ref;

  public final void setCenter(ServiceCenter serviceCenter) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, serviceCenter});
      return;
    }
    ref = new WeakReference<>(serviceCenter);
  }

  @Nullable
  public final ServiceCenter getCenter() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ServiceCenter) surgeon.surgeon$dispatch("3", new Object[]{this});
    }
    WeakReference<ServiceCenter> weakReference = ref;
    // Returns null both when no center was ever set and when the referenced center has been
    // collected.
    if (weakReference != null && weakReference.get() != null) {
      return ref.get();
    }
    return null;
  }
}
