/*
 * Process-wide service center, a lazily created singleton, for services that outlive any single
 * page. Its constructor registers a fixed set of services into its own HomeContext. ServiceCenter
 * asks it for any service the page-level center lacks, and forwards each page attach to it.
 * Registration gives the service a link back to this center, stores it, then calls
 * onCreateService.
 */
package com.alibaba.wireless.homebase.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.service.data.PreWarmServiceImpl;
import com.alibaba.wireless.home.service.data.ProtocolService;
import com.alibaba.wireless.homebase.service.base.data.CacheServiceImpl;
import com.alibaba.wireless.homebase.service.framework.tracker.launch.LaunchPerformTrackService;

public final class LaunchServiceCenter implements IServiceCenter {
  private static transient ISurgeon $surgeonFlag;

  public static final class SingletonHolder {
    /**
     * Created on the first getInstance call, when SingletonHolder is initialized; class
     * initialization makes this happen only once.
     */
    public static final LaunchServiceCenter INSTANCE = new LaunchServiceCenter();
  }

  public static LaunchServiceCenter getInstance() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (LaunchServiceCenter) surgeon.surgeon$dispatch("1", new Object[0]);
    }
    return SingletonHolder.INSTANCE;
  }

  /**
   * Hash code of the last attached fragment; -1 until attachPage first runs.
   */
  public int pageHashCode;
  public final HomeContext homeContext;

  public LaunchServiceCenter() {
    this.pageHashCode = -1;
    this.homeContext = new HomeContext();
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this});
      return;
    }
    ISurgeon surgeon1 = $surgeonFlag;
    if (InstrumentAPI.support(surgeon1, "3")) {
      surgeon1.surgeon$dispatch("3", new Object[]{this});
      return;
    }
    // Services that live for the whole launch, independent of any page
    registerService(new ProtocolService());
    registerService(new CacheServiceImpl());
    registerService(new LaunchPerformTrackService());
    registerService(new PreWarmServiceImpl());
  }

  public final void registerService(IHomeService iHomeService) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "6")) {
      surgeon.surgeon$dispatch("6", new Object[]{this, iHomeService});
      return;
    }
    // Services built on AbstractHomeService get this center before onCreateService, so they can
    // already look up peers from inside it.
    if (iHomeService instanceof AbstractHomeService) {
      ((AbstractHomeService) iHomeService).setServiceCenter(this);
    }
    homeContext.registerService(iHomeService);
    // Runs after the service is stored, so it is already findable here. iHomeService must be
    // non-null, since this call has no guard.
    iHomeService.onCreateService();
  }

  @Override
  @Nullable
  public final <T extends IHomeService> T findSubService(Class<T> cls) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "9")) {
      return (T) surgeon.surgeon$dispatch("9", new Object[]{this, cls});
    }
    IHomeService findService = homeContext.findService(cls);
    if (findService == null) {
      // A miss is logged as an error and null is returned, so callers must handle null.
      AppLogger.error("LaunchServiceCenter", "找不到对应服务，请检查是否注册或是否已销毁：" + cls.getSimpleName());
    }
    return (T) findService;
  }

  public final void attachPage(@NonNull Fragment fragment) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon.surgeon$dispatch("4", new Object[]{this, fragment});
      return;
    }
    homeContext.attachPage(fragment);
    pageHashCode = fragment.hashCode();
    String message = "attach page:" + fragment + " hashCode: " + pageHashCode;
    ISurgeon surgeon1 = $surgeonFlag;
    if (InstrumentAPI.support(surgeon1, "10")) {
      surgeon1.surgeon$dispatch("10", new Object[]{this, "LaunchServiceCenter", message});
    } else {
      AppLogger.d("LaunchServiceCenter", message);
    }
  }
}
