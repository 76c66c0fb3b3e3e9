/*
 * Base for services that look up their peers. When a center registers the service, it stores
 * itself here through setServiceCenter, and findService forwards each lookup to that center's
 * findSubService. Every method first asks InstrumentAPI.support whether the static $surgeonFlag
 * handles the method's key. If it does, the call goes to surgeon$dispatch instead of the body.
 */
package com.alibaba.wireless.homebase.service;

import co.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class AbstractHomeService {
  private static transient ISurgeon $surgeonFlag;
  private static final String TAG = "AbstractServiceChannel";
  /**
   * Null until a center registers this service, and until then findService logs and returns null.
   */
  IServiceCenter mServiceCenter;

  public IServiceCenter getServiceCenter() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (IServiceCenter) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return mServiceCenter;
  }

  public void setServiceCenter(IServiceCenter serviceCenter) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, serviceCenter});
      return;
    }
    mServiceCenter = serviceCenter;
  }

  public <T extends IHomeService> T findService(Class<T> cls) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (T) surgeon.surgeon$dispatch("3", new Object[]{this, cls});
    }
    IServiceCenter serviceCenter = getServiceCenter();
    if (serviceCenter != null) {
      return serviceCenter.findSubService(cls);
    }
    AppLogger.d(TAG, "ServiceCenter is null");
    return null;
  }
}
