/*
 * Process-wide service locator keyed by interface Class. register records an implementation class,
 * and the first getService call for that key builds an instance with its no-argument constructor
 * and caches it in serviceMap, so later calls return the same object. dispatchActivityResult
 * forwards activity results to each cached instance that implements IWMLActivityResult, so a
 * service that was registered but never fetched is not notified. Both maps are static and shared
 * by all callers.
 */
package com.taobao.windmill;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

public class WMLServiceManager {
  private static final String sTAG = "ServiceManager";

  static HashMap<Class<?>, Class<?>> serviceClzMap = new HashMap<>();
  static HashMap<Class<?>, Object> serviceMap = new HashMap<>();

  static {
    Dog.watch(426, "com.taobao.android:windmill_basic");
  }

  public static <T> boolean register(Class<T> name, Class<? extends T> service) {
    if (name == null || service == null) {
      Log.e(sTAG, "register failed, name or service is null.");
      return false;
    }

    // Registering the same key again replaces the class, but an instance already cached in
    // serviceMap is still returned.
    serviceClzMap.put(name, service);

    return true;
  }

  @Nullable
  public static <T> T getService(Class<T> name) {
    if (name == null) {
      return null;
    }

    Object o = serviceMap.get(name);
    if (o != null) {
      return (T) o;
    }

    Class<?> clzz = serviceClzMap.get(name);
    if (clzz == null) {
      clzz = serviceClzMap.get(name);
    }

    if (clzz != null) {
      try {
        // Needs an accessible no-argument constructor; if that fails, the error is logged and null
        // is returned.
        T service = (T)clzz.newInstance();
        serviceMap.put(name, service);
        return service;
      } catch (InstantiationException e) {
        Log.e(sTAG, "getService failed.", e);
      } catch (IllegalAccessException e) {
        Log.e(sTAG, "getService failed.", e);
      }
    } else {
      Log.e(sTAG, name + " service not registered.");
    }

    return null;
  }

  public interface IWMLActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
  }

  public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
    if (serviceMap != null && !serviceMap.isEmpty()) {
      for ( Class<?> name : serviceMap.keySet() ) {
        Object o = serviceMap.get(name);
        if (o != null) {
          if (o instanceof IWMLActivityResult) {
            ((IWMLActivityResult) o).onActivityResult(requestCode,resultCode,data);
          }
        }
      }
    }

  }


}
