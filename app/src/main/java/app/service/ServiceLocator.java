package app.service;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_dx.bizservice.IAutoIssueCoupons;

import java.util.HashMap;

import app.coupon.AutoCouponIssuer;

public final class ServiceLocator {
  private static transient ISurgeon $surgeonFlag;
  /** Saved instances, keyed by class */
  public final HashMap instances;
  public static ServiceLocator instance;

  /** Get the singleton instance */
  public static ServiceLocator getInstance() {
    ISurgeon $surgeonFlag = ServiceLocator.$surgeonFlag;
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (ServiceLocator) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
    } else {
      // Double-checked locking on the class object; instance is not volatile, so this check alone
      // does not guarantee that another thread sees a fully constructed object.
      if (instance == null) {
        synchronized (ServiceLocator.class) {
          if (instance == null) {
            instance = new ServiceLocator();
          }
        }
      }
      return instance;
    }
  }

  /** 创建优惠券自动领取的业务服务对象 */
  public final IAutoIssueCoupons createAutoIssueCoupons() {
    ISurgeon $surgeonFlag = ServiceLocator.$surgeonFlag;
    if (InstrumentAPI.support($surgeonFlag, "3")) {
      return (IAutoIssueCoupons) $surgeonFlag.surgeon$dispatch("3", new Object[] { this });
    } else {
      return new AutoCouponIssuer();
    }
  }

  /** Get the cached instance of the class, creating it on first use */
  public <T> T get(Class<T> serviceClass) {
    ISurgeon $surgeonFlag = ServiceLocator.$surgeonFlag;
    if (InstrumentAPI.support($surgeonFlag, "4")) {
      return (T) $surgeonFlag.surgeon$dispatch("4", new Object[] { this, serviceClass });
    } else {
      synchronized (instances) {
        if (instances.get(serviceClass) != null) {
          return (T) instances.get(serviceClass);
        }
        Object service = null;

        // If construction fails, the exception is printed, nothing is cached and null is returned,
        // so the next call will try again.
        try {
          service = serviceClass.newInstance();
          // Access to the HashMap is guarded by its own lock, so only one instance is created
          // and cached per class.
          instances.put(serviceClass, service);
        } catch (InstantiationException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }

        return (T) service;
      }
    }
  }

  public ServiceLocator() {
    instances = new HashMap();
  }
}
