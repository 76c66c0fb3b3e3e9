/*
 * Page-level service center. Each instance registers its default services into its own HomeContext
 * when it is built, resets them when a new page attaches, and tears them down when the page is
 * destroyed. Lookups search this center first, then the LaunchServiceCenter singleton.
 * registerGlobal publishes the instance weakly through ServiceCenterRef, so code without a direct
 * reference can reach it.
 */
package com.alibaba.wireless.homebase.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.homebase.service.base.strategy.StrategyService;
import com.alibaba.wireless.homebase.service.biz.container.category.CategoryPageLifeCycleService;
import com.alibaba.wireless.homebase.service.biz.container.sub.SubPagePageLifeCycleService;
import com.alibaba.wireless.homebase.service.biz.search.SearchServiceImpl;
import com.alibaba.wireless.homebase.service.biz.tab.category.CategoryTabServiceImpl;
import com.alibaba.wireless.homebase.service.framework.container.PageLifeCycleService;
import com.alibaba.wireless.homebase.service.framework.scroller.StickyScrollerService;
import com.alibaba.wireless.homebase.service.tracker.user.UserContextTrackService;

public final class ServiceCenter implements IServiceCenter {
  private static transient ISurgeon $surgeonFlag;

  /**
   * -1 means no page has been attached yet. attachPage sets it, and nothing here resets it;
   * destroyPage leaves it unchanged.
   */
  public int pageHashCode;

  public final HomeContext sc;

  public ServiceCenter() {
    this.pageHashCode = -1;
    this.sc = new HomeContext();
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this});
      return;
    }
    registerDefaultServices();
  }

  public final void registerDefaultServices() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this});
      return;
    }
    // Each call builds new instances, so a reset gives the page fresh service objects rather than
    // the destroyed ones.
    registerService(new PageLifeCycleService());
    registerService(new SubPagePageLifeCycleService());
    registerService(new CategoryPageLifeCycleService());
    registerService(new StrategyService());
    registerService(new StickyScrollerService());
    registerService(new CategoryTabServiceImpl());
    registerService(new SearchServiceImpl());
    UserContextTrackService userContextTrackService = new UserContextTrackService();
    // The center is set before registration, so it is already present when onCreateService runs.
    userContextTrackService.setServiceCenter(this);
    registerService(userContextTrackService);
  }

  public final void registerGlobal() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon.surgeon$dispatch("4", new Object[]{this});
      return;
    }
    // Only a weak reference is stored, so this does not keep the center alive. A later
    // registerGlobal from another center replaces it.
    ServiceCenterRef.getInstance().setCenter(this);
  }

  public final void registerService(IHomeService iHomeService) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "6")) {
      surgeon.surgeon$dispatch("6", new Object[]{this, iHomeService});
      return;
    }
    if (iHomeService instanceof AbstractHomeService) {
      ((AbstractHomeService) iHomeService).setServiceCenter(this);
    }
    sc.registerService(iHomeService);
    // ServiceManager has already ignored a null service, so returning here makes registering null
    // a no-op.
    if (iHomeService == null) {
      return;
    }
    iHomeService.onCreateService();
  }

  public final void log(String str) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "10")) {
      surgeon.surgeon$dispatch("10", new Object[]{this, "ServiceCenter", str});
      return;
    }
    AppLogger.d("ServiceCenter", str);
  }

  public final void attachPage(@NonNull Fragment fragment) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[]{this, fragment});
      return;
    }
    int i = pageHashCode;
    HomeContext homeContext = sc;
    // A page was attached before: drop its services and start with a fresh set
    if (i != -1) {
      // Example: the first attach sees -1 and keeps the services built by the constructor. A
      // second attach, or an attach after destroyPage, destroys whatever is stored (nothing, after
      // destroyPage) and builds the defaults again. Services added through registerService outside
      // the defaults are not rebuilt.
      homeContext.destroyService();
      registerDefaultServices();
    }
    homeContext.attachPage(fragment);
    // The launch-wide services get the same page attach, after the page-level ones.
    LaunchServiceCenter.getInstance().attachPage(fragment);
    pageHashCode = fragment.hashCode();
    log("attach page:" + fragment + " hashCode: " + pageHashCode);
  }

  public final void destroyPage(@NonNull Fragment fragment) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      surgeon.surgeon$dispatch("5", new Object[]{this, fragment});
      return;
    }
    log("destroy page:" + fragment + " hashCode: " + pageHashCode);
    // Services are destroyed and the map emptied, but pageHashCode stays set, so the next
    // attachPage registers the defaults again.
    sc.destroyService();
  }

  @Override
  @Nullable
  public final <T extends IHomeService> T findSubService(Class<T> cls) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "9")) {
      return (T) surgeon.surgeon$dispatch("9", new Object[]{this, cls});
    }
    IHomeService findService = sc.findService(cls);
    // Fall back to the launch-wide services
    if (findService == null) {
      findService = LaunchServiceCenter.getInstance().findSubService(cls);
    }
    // When both centers miss, the error is logged twice: once by LaunchServiceCenter and once
    // here.
    if (findService == null) {
      AppLogger.error("ServiceCenter", "找不到对应服务，请检查是否注册或是否已销毁：" + cls.getSimpleName());
    }
    return (T) findService;
  }
}
